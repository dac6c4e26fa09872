/*
 * Request body for importing a person, which AddPersonContract.Presenter.importPerson sends along
 * with an image file. It carries an opMode string and a PersonInformationBean. That bean groups
 * the basic person record with lists of contact entries and identity entries. The nested static
 * classes match the JSON nesting shown in their comments, so field names serve as the keys. Every
 * field is null until set, and getters return the stored references as they are.
 */
package cn.soldaro.minshcampus.deploycontrol.entity;

import java.util.List;

public class ImportPersonRequest {

    /**
     * The allowed opMode values are not defined in this class.
     */
    private String opMode;
    /**
     * Holds all of the person's data; a request without it carries only opMode.
     */
    private PersonInformationBean personInformation;

    public String getOpMode() {
        return opMode;
    }

    public void setOpMode(String opMode) {
        this.opMode = opMode;
    }

    public PersonInformationBean getPersonInformation() {
        return personInformation;
    }

    public void setPersonInformation(PersonInformationBean personInformation) {
        this.personInformation = personInformation;
    }

    /**
     * Groups the three parts of a person record that the import sends together.
     */
    public static class PersonInformationBean {
        /**
         * person : {"gender":0,"name":"string","typeId":"string"}
         * personContactInfoList : [{"contactTypeId":"string","value":"string"}]
         * personIdentityList : [{"identityCode":"string","identityTypeId":"string"}]
         */

        private PersonBean person;
        /**
         * The list is kept by reference; changes made to it after setting are part of the request.
         */
        private List<PersonContactInfoListBean> personContactInfoList;
        /**
         * Each entry pairs an identity code with its identity type id.
         */
        private List<PersonIdentityListBean> personIdentityList;

        public PersonBean getPerson() {
            return person;
        }

        public void setPerson(PersonBean person) {
            this.person = person;
        }

        public List<PersonIdentityListBean> getPersonIdentityList() {
            return personIdentityList;
        }

        public void setPersonIdentityList(List<PersonIdentityListBean> personIdentityList) {
            this.personIdentityList = personIdentityList;
        }

        public List<PersonContactInfoListBean> getPersonContactInfoList() {
            return personContactInfoList;
        }

        public void setPersonContactInfoList(List<PersonContactInfoListBean> personContactInfoList) {
            this.personContactInfoList = personContactInfoList;
        }

        /**
         * The basic person record, with boxed fields so any of them can be left out as null.
         */
        public static class PersonBean {
            /**
             * gender : 0
             * name : string
             * typeId : string
             */

            private Integer gender;
            /**
             * The name is sent as given; no length or empty check happens here.
             */
            private String name;
            private String typeId;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getGender() {
                return gender;
            }

            public void setGender(Integer gender) {
                this.gender = gender;
            }

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }
        }

        /**
         * One identity document: the code itself and the id of its type.
         */
        public static class PersonIdentityListBean {
            /**
             * identityCode : string
             * identityTypeId : string
             */

            private String identityCode;
            private String identityTypeId;

            public String getIdentityTypeId() {
                return identityTypeId;
            }

            public void setIdentityTypeId(String identityTypeId) {
                this.identityTypeId = identityTypeId;
            }

            public String getIdentityCode() {
                return identityCode;
            }

            public void setIdentityCode(String identityCode) {
                this.identityCode = identityCode;
            }
        }


        /**
         * One contact detail: the value and the id of its contact type, such as a phone or email
         * kind.
         */
        public static class PersonContactInfoListBean {
            /**
             * contactTypeId : string
             * value : string
             */

            private String contactTypeId;
            private String value;

            public String getContactTypeId() {
                return contactTypeId;
            }

            public void setContactTypeId(String contactTypeId) {
                this.contactTypeId = contactTypeId;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

    }
}
