package com.jaltevia.tool.ui.mvp.model;

import org.greenrobot.greendao.annotation.Entity;

/**
 * 一次网速测试记录（表 SPEED_TENTITY）
 */
@Entity
public class SpeedTEntity {

    private int number;
    private String name;
    private String model;
    private String inIp;
    private String outIp;
    private double delayed;
    private String time;
    private String address;
    private double down;
    private double up;
    private String extend;

    public SpeedTEntity(int number, String name, String model, String inIp, String outIp, double delayed, String time, String address, double down, double up, String extend) {
        this.number = number;
        this.name = name;
        this.model = model;
        this.inIp = inIp;
        this.outIp = outIp;
        this.delayed = delayed;
        this.time = time;
        this.address = address;
        this.down = down;
        this.up = up;
        this.extend = extend;
    }

    public SpeedTEntity() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getInIp() {
        return inIp;
    }

    public void setInIp(String inIp) {
        this.inIp = inIp;
    }

    public String getOutIp() {
        return outIp;
    }

    public void setOutIp(String outIp) {
        this.outIp = outIp;
    }

    public double getDelayed() {
        return delayed;
    }

    public void setDelayed(double delayed) {
        this.delayed = delayed;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDown() {
        return down;
    }

    public void setDown(double down) {
        this.down = down;
    }

    public double getUp() {
        return up;
    }

    public void setUp(double up) {
        this.up = up;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
