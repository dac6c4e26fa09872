/*
 * Plain data holder that pairs a count, idCount, with a type identifier, typeId. It has only
 * getters and setters and no logic.
 */
package cn.soldaro.minshcampus.manage.entity;

public class PersonCount {

    private int idCount;
    private String typeId;

    public int getIdCount() {
        return idCount;
    }

    public void setIdCount(int idCount) {
        this.idCount = idCount;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
