/*
 * Node of a building tree; only level has a setter, and it is written after the other fields are
 * filled.
 */
package cn.soldaro.minshcampus.manage.entity;

/**
 * 建筑(位置)；parentId 为 null 的是顶层，level 为树中的层级，由 presenter 设置
 */
public class Building {

    private Integer id;
    /**
     * Boxed, so an absent parentId stays null rather than 0, which is the marker for a top-level
     * node.
     */
    private Integer parentId;
    private String name;
    private String province;
    private String city;
    private String region;
    private String streetAddress;
    private int level;

    public Integer getId() {
        return id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
