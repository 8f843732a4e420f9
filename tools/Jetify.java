/*
 * Rewrites each .class file under the folder given as the first argument in place. It walks the
 * constant pool entry by entry, applies every prefix rename in NAMES to each UTF-8 entry, and
 * copies all other entries and the rest of the file byte for byte. writeUTF writes a new length
 * prefix, so a renamed string may grow or shrink.
 */
import java.io.*;
import java.nio.file.*;

/** Build step: renames the old support-library classes that SmartRefreshLayout 2.x refers to, to their
 *  AndroidX twins, in the constant pool of each class file under the given folder. */
public class Jetify {
    /**
     * Applied in order, so the specific ViewPager pair must stay ahead of the general
     * android/support/v4/ prefix, which would otherwise give androidx/core/view/ViewPager.
     */
    static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/", "androidx/core/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

    public static void main(String[] args) throws IOException {
        try (var files = Files.walk(Paths.get(args[0]))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(f)));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeLong(in.readLong());
                int count = in.readUnsignedShort();
                out.writeShort(count);
                for (int i = 1; i < count; i++) {
                    int tag = in.readUnsignedByte();
                    out.writeByte(tag);
                    if (tag == 1) {
                        String s = in.readUTF();
                        for (String[] n : NAMES) s = s.replace(n[0], n[1]);
                        out.writeUTF(s);
                    } else {
                        // Other entries have a fixed size by tag: 3 bytes for a method handle, 2
                        // for class, string, method type, module and package, 8 for long and
                        // double, 4 otherwise.
                        int size = tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2
                                : tag == 5 || tag == 6 ? 8 : 4;
                        out.write(in.readNBytes(size));
                        // A long or double takes two pool slots, so the loop skips the second one.
                        if (size == 8) i++;
                    }
                }
                out.write(in.readAllBytes());
                Files.write(f, bytes.toByteArray());
            }
        }
    }
}
