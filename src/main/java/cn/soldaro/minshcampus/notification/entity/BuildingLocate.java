/*
 * Three-level location tree. Each level holds an id and a name, the lower two also hold a parent
 * id, and the upper two hold a list of children. Only the top level has setters.
 */
package cn.soldaro.minshcampus.notification.entity;

import java.util.List;

/**
 * 位置树(三层)：建筑 → ChildrenBeanX → ChildrenBean
 */
public class BuildingLocate {

    private int id;
    private String name;
    private List<ChildrenBeanX> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list, which is null when no children were assigned, so walking the tree
     * needs a null check at each level.
     */
    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public static class ChildrenBeanX {

        private int id;
        private String name;
        private int parentId;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * An int, so a missing parent id reads 0 rather than null.
         */
        public int getParentId() {
            return parentId;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            private int id;
            private String name;
            private int parentId;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getParentId() {
                return parentId;
            }
        }
    }
}
