/*
 * Selectable item built from any of the three levels of the location tree; selected starts false
 * and is the only mutable field.
 */
package cn.soldaro.minshcampus.notification.entity;

/**
 * 位置选择框中的一项，由位置树的任一层生成
 */
public class Building {

    private int id;
    private int parentId;
    private String name;
    private boolean selected;

    /**
     * Top-level nodes carry no parent id, so parentId stays 0 for items built here.
     */
    public Building(BuildingLocate locate) {
        this.id = locate.getId();
        this.name = locate.getName();
    }

    public Building(BuildingLocate.ChildrenBeanX bean) {
        this.id = bean.getId();
        this.parentId = bean.getParentId();
        this.name = bean.getName();
    }

    /**
     * The bottom level copies the same three fields as the middle level, so items from both levels
     * look alike apart from their values.
     */
    public Building(BuildingLocate.ChildrenBeanX.ChildrenBean bean) {
        this.id = bean.getId();
        this.parentId = bean.getParentId();
        this.name = bean.getName();
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
