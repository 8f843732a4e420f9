/*
 * Holds the parsed home response as a list of jobs, each five strings exposed through getters
 * only. Gson fills the private fields by name, so an absent key leaves its field, or data itself,
 * null.
 */
package com.cydanix.appspart.NetWork.respond;

import java.util.List;

/**
 * The mock API's home response, parsed by Gson: {"data": [{"name": ..., "ren_num": ...}, ...]}.
 */
public class HomeData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String jianjie;
        private String miaosu;
        private String liucheng;
        private String ren_num;

        public String getName() {
            return name;
        }

        public String getJianjie() {
            return jianjie;
        }

        public String getMiaosu() {
            return miaosu;
        }

        public String getLiucheng() {
            return liucheng;
        }

        public String getRen_num() {
            return ren_num;
        }
    }
}
