/*
 * Fills a weight, a hobby, a job and a time label by random picks from fixed string arrays. The
 * getters return null until initData or a setter fills each field, and initData returns this so it
 * can be chained after the constructor.
 */
package com.zenberio.chat.ui.entity;

import com.zenberio.chat.utils.AppUtils;

/**
 * 用户详情获取随机体重、爱好、职业和时间的对象
 */
public class UserInfoEntity {
    /**
     * The trailing comma adds no element, so the array holds ten entries.
     */
    private String[] weights = new String[]{"40", "41", "42", "43", "44", "45", "46", "47", "48", "49",};
    private String[] hobbys = new String[]{"gerakan", "perbelanjaan", "Pergi belanja", "permainan", "Baca", "tarian", "Online", "pariwisata", "mendaki gunung"};
    private String[] jobs = new String[]{"Karyawan", "bos", "akuntansi", "Resepsionis", "Asisten Manajer", "Seni", "Perancang", "Penjahit", "Lepas"};
    private String[] mins = new String[]{"Dalam 3 menit", "Dalam 30 menit", "Dalam 15 menit", "Dalam 10 menit", "Dalam 35 menit", "Dalam 25 menit", "Dalam 5 menit", "Dalam 20 menit", "Dalam 40 menit"};

    private String weight;
    private String hobby;
    private String job;
    private String minTime;

    public String getHobby() {
        return hobby;
    }

    public String getJob() {
        return job;
    }

    public String getMinTime() {
        return minTime;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * 初始化随机值
     */
    public UserInfoEntity initData() {
        // Each pick passes the array length as the upper bound, so randomInt must exclude that
        // bound or the lookup throws ArrayIndexOutOfBoundsException; weights has 10 entries, so
        // its valid indexes run from 0 to 9.
        weight = weights[AppUtils.randomInt(0, weights.length)];
        hobby = hobbys[AppUtils.randomInt(0, hobbys.length)];
        job = jobs[AppUtils.randomInt(0, jobs.length)];
        minTime = mins[AppUtils.randomInt(0, mins.length)];
        return this;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
