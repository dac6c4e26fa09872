/*
 * Mutable set of filters and grouping switches for an alert statistics request. The constructor
 * fills in the time unit, start and end times, the status and type grouping flags, the place list
 * and whether child places are included. Every other field stays null until its setter is called.
 * All fields are boxed, so an unset option reads as null rather than false or 0. The getters for
 * Boolean fields are named is… but return Boolean, so unboxing an unset one into a boolean throws
 * NullPointerException.
 */
package cn.soldaro.minshcampus.reportForms.entity;

import java.util.List;

public class AlertStaticsParameter {

    /**
     * null until setAvgHandleTime is called, because the constructor does not set it.
     */
    private Boolean avgHandleTime;
    private Boolean chainGrowthRate;
    private Integer customerId;
    /**
     * The id lists, like placeSet below, hold the caller's list object, since the setters only
     * store the reference.
     */
    private List<Integer> deviceSet;
    private Boolean distinctCaptureId;
    private Boolean distinctDevice;
    private Boolean distinctHandlerId;
    private Boolean distinctPersonId;
    private Boolean distinctPersonTag;
    private Boolean distinctPlace;
    private Boolean distinctPlaceType;
    private Boolean distinctStatus;
    private Boolean distinctType;
    /**
     * The constructor boxes its long argument here, so endTime is non-null unless setEndTime(null)
     * is called later.
     */
    private Long endTime;
    /**
     * limit and offset have no default and stay null until they are set.
     */
    private Integer limit;
    /**
     * Set by the constructor, so it holds true or false after construction.
     */
    private Boolean loadChildrenPlace;
    private Integer offset;
    private Integer order;
    private String orderBy;
    private List<Integer> handlerSet;
    private List<Integer> personSet;
    private List<Integer> personTagSet;
    /**
     * The only list the constructor sets, and it is stored as given, so a null argument leaves it
     * null.
     */
    private List<Integer> placeSet;
    private List<Integer> statusSet;
    private Long startTime;
    private Boolean sumHandleTime;
    private String timeUnit;
    private List<String> typeSet;

    /**
     * The long and boolean parameters are boxed into the fields. placeSet is kept by reference, so
     * later changes to the caller's list show up here.
     */
    public AlertStaticsParameter(String timeUnit, long startTime, long endTime, boolean distinctStatus, boolean distinctType, List<Integer> placeSet, boolean loadChildrenPlace) {
        this.timeUnit = timeUnit;
        this.startTime = startTime;
        this.endTime = endTime;
        this.distinctStatus = distinctStatus;
        this.distinctType = distinctType;
        this.placeSet = placeSet;
        this.loadChildrenPlace = loadChildrenPlace;
    }

    /**
     * Returns null when setAvgHandleTime has not been called.
     */
    public Boolean isAvgHandleTime() {
        return this.avgHandleTime;
    }

    public void setAvgHandleTime(Boolean avgHandleTime) {
        this.avgHandleTime = avgHandleTime;
    }

    public Boolean isChainGrowthRate() {
        return this.chainGrowthRate;
    }

    public void setChainGrowthRate(Boolean chainGrowthRate) {
        this.chainGrowthRate = chainGrowthRate;
    }

    /**
     * customerId is never set by the constructor, so this returns null until setCustomerId is
     * called.
     */
    public Integer getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Boolean isDistinctCaptureId() {
        return this.distinctCaptureId;
    }

    public void setDistinctCaptureId(Boolean distinctCaptureId) {
        this.distinctCaptureId = distinctCaptureId;
    }

    public Boolean isDistinctDevice() {
        return this.distinctDevice;
    }

    public void setDistinctDevice(Boolean distinctDevice) {
        this.distinctDevice = distinctDevice;
    }

    public Boolean isDistinctHandlerId() {
        return this.distinctHandlerId;
    }

    public void setDistinctHandlerId(Boolean distinctHandlerId) {
        this.distinctHandlerId = distinctHandlerId;
    }

    public Boolean isDistinctPersonId() {
        return this.distinctPersonId;
    }

    public void setDistinctPersonId(Boolean distinctPersonId) {
        this.distinctPersonId = distinctPersonId;
    }

    public Boolean isDistinctPersonTag() {
        return this.distinctPersonTag;
    }

    public void setDistinctPersonTag(Boolean distinctPersonTag) {
        this.distinctPersonTag = distinctPersonTag;
    }

    public Boolean isDistinctPlace() {
        return this.distinctPlace;
    }

    public void setDistinctPlace(Boolean distinctPlace) {
        this.distinctPlace = distinctPlace;
    }

    public Boolean isDistinctPlaceType() {
        return this.distinctPlaceType;
    }

    public void setDistinctPlaceType(Boolean distinctPlaceType) {
        this.distinctPlaceType = distinctPlaceType;
    }

    /**
     * The constructor sets this flag, so it is non-null unless setDistinctStatus(null) is called.
     */
    public Boolean isDistinctStatus() {
        return this.distinctStatus;
    }

    public void setDistinctStatus(Boolean distinctStatus) {
        this.distinctStatus = distinctStatus;
    }

    public Boolean isDistinctType() {
        return this.distinctType;
    }

    public void setDistinctType(Boolean distinctType) {
        this.distinctType = distinctType;
    }

    /**
     * Auto-unboxing this into a long is safe after construction, unless null was set later.
     */
    public Long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns null until setLimit is called.
     */
    public Integer getLimit() {
        return this.limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Boolean isLoadChildrenPlace() {
        return this.loadChildrenPlace;
    }

    public void setLoadChildrenPlace(Boolean loadChildrenPlace) {
        this.loadChildrenPlace = loadChildrenPlace;
    }

    /**
     * Returns null until setOffset is called.
     */
    public Integer getOffset() {
        return this.offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    /**
     * order and orderBy are both unset by default, so no ordering is carried until they are set.
     */
    public Integer getOrder() {
        return this.order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Boolean isSumHandleTime() {
        return this.sumHandleTime;
    }

    public void setSumHandleTime(Boolean sumHandleTime) {
        this.sumHandleTime = sumHandleTime;
    }

    /**
     * Holds the time unit string from the constructor as given, with no check on its value.
     */
    public String getTimeUnit() {
        return this.timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public List<Integer> getDeviceSet() {
        return this.deviceSet;
    }

    /**
     * Stores the reference without copying, so the caller and this object share the list.
     */
    public void setDeviceSet(List<Integer> deviceSet) {
        this.deviceSet = deviceSet;
    }

    public List<Integer> getHandlerSet() {
        return this.handlerSet;
    }

    public void setHandlerSet(List<Integer> handlerSet) {
        this.handlerSet = handlerSet;
    }

    public List<Integer> getPersonSet() {
        return this.personSet;
    }

    public void setPersonSet(List<Integer> personSet) {
        this.personSet = personSet;
    }

    public List<Integer> getPersonTagSet() {
        return this.personTagSet;
    }

    public void setPersonTagSet(List<Integer> personTagSet) {
        this.personTagSet = personTagSet;
    }

    /**
     * Returns the list passed to the constructor or to setPlaceSet, which may be null.
     */
    public List<Integer> getPlaceSet() {
        return this.placeSet;
    }

    public void setPlaceSet(List<Integer> placeSet) {
        this.placeSet = placeSet;
    }

    public List<Integer> getStatusSet() {
        return this.statusSet;
    }

    public void setStatusSet(List<Integer> statusSet) {
        this.statusSet = statusSet;
    }

    public List<String> getTypeSet() {
        return this.typeSet;
    }

    public void setTypeSet(List<String> typeSet) {
        this.typeSet = typeSet;
    }

}
