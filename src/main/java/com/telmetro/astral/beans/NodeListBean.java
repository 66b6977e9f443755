/*
 * Describes one entry in a node list: a flag icon as an int, name, description, uuid, a sorter
 * string, an ip, a selection flag and an int speed. The two constructors differ only in the
 * trailing ip argument, and the shorter one leaves ip null until setIp is called.
 */
package com.telmetro.astral.beans;

public class NodeListBean {
    private int flagIcon;
    private String name;
    private String description;
    private String uuid;
    private String sorter;
    private String ip;
    /**
     * A boxed Boolean, so it may be null and getIsSelected can return null. Unboxing it in a
     * condition would then throw NullPointerException.
     */
    private Boolean isSelected;
    private int speed;

    /**
     * The parameter order differs from the field order, with isSelected and speed before
     * description. Because description, uuid and sorter are all Strings, swapping them compiles
     * without error.
     */
    public NodeListBean(int flagIcon, String name, Boolean isSelected, int speed, String description, String uuid, String sorter) {
        this.flagIcon = flagIcon;
        this.name = name;
        this.isSelected = isSelected;
        this.speed = speed;
        this.description = description;
        this.uuid = uuid;
        this.sorter = sorter;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The accessors are named getFlag and setFlag while the field is flagIcon, so bean
     * introspection sees a property called flag.
     */
    public int getFlag() {
        return flagIcon;
    }

    public String getIp() {
        return ip;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public String getSorter() {
        return sorter;
    }

    public int getSpeed() {
        return speed;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(int flagIcon) {
        this.flagIcon = flagIcon;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSorter(String sorter) {
        this.sorter = sorter;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public NodeListBean(int flagIcon, String name, Boolean isSelected, int speed, String description, String uuid, String sorter, String ip) {
        this.flagIcon = flagIcon;
        this.name = name;
        this.isSelected = isSelected;
        this.speed = speed;
        this.description = description;
        this.uuid = uuid;
        this.sorter = sorter;
        this.ip = ip;
    }
}
