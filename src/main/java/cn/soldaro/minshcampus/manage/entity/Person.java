/*
 * Read-only person record; gender and age are primitives, so missing values read 0, which is
 * neither of the two gender codes.
 */
package cn.soldaro.minshcampus.manage.entity;

/**
 * 人员；gender 1 男，2 女
 */
public class Person {

    private int id;
    private String name;
    private String typeId;
    private int gender;
    private int age;
    private String uri;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getUri() {
        return uri;
    }
}
