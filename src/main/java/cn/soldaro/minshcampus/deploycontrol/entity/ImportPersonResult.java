/*
 * Response of a person import, adding one field to the common JsonResponse. That field, named id,
 * holds a PersonUpdate object rather than a number. The object gives the person's id and three
 * boxed flags for whether the basic info, identity and contact parts changed.
 */
package cn.soldaro.minshcampus.deploycontrol.entity;

import cn.soldaro.minshcampus.common.http.response.JsonResponse;

public class ImportPersonResult extends JsonResponse{

    private PersonUpdate id;

    public PersonUpdate getId() {
        return id;
    }

    public void setId(PersonUpdate id) {
        this.id = id;
    }

    public static class PersonUpdate{

        private Long personId;
        private Boolean basicInfoUpdated;
        private Boolean identityUpdated;
        private Boolean contactInfoUpdated;

        public Long getPersonId() {
            return personId;
        }

        public void setPersonId(Long personId) {
            this.personId = personId;
        }

        /**
         * The getter returns a Boolean that is null when the response omits it; check it before
         * unboxing into boolean.
         */
        public Boolean isBasicInfoUpdated() {
            return basicInfoUpdated;
        }

        public void setBasicInfoUpdated(Boolean basicInfoUpdated) {
            this.basicInfoUpdated = basicInfoUpdated;
        }

        /**
         * Same null rule as the other flags: an omitted value reads as null, not false.
         */
        public Boolean isIdentityUpdated() {
            return identityUpdated;
        }

        public void setIdentityUpdated(Boolean identityUpdated) {
            this.identityUpdated = identityUpdated;
        }

        public Boolean isContactInfoUpdated() {
            return contactInfoUpdated;
        }

        public void setContactInfoUpdated(Boolean contactInfoUpdated) {
            this.contactInfoUpdated = contactInfoUpdated;
        }
    }
}
