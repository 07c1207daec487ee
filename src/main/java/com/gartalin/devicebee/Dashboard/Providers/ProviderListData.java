/*
 * Holds one provider entry as plain strings, set through a no-argument constructor and setters
 * with no validation or conversion. ProviderCustomAdapter reads the name, address and coordinates
 * to filter and draw rows. It copies the contact, type, code and coordinate fields into the
 * MapActivity intent.
 */
package com.gartalin.devicebee.Dashboard.Providers;

public class ProviderListData {

    /**
     * The adapter treats a name or address equal to the text "null" as absent, hiding the address
     * line or limiting the filter to the other field.
     */
    private String hos_name;
    private String hos_addr;
    private String hos_code;
    private String hos_mail;
    private String hos_ProvType;
    private String hos_phone;
    private String country_code;
    private String civilId;
    /**
     * Coordinates are kept as strings and passed to MapActivity unchanged. A null in either one
     * keeps the entry out of the lists the adapter hands its host, though the entry still shows in
     * the list.
     */
    private String latitude;
    private String longitude;
    private String area_code;
    private String facility_code;
    private String pro_type_code;
    private String city_code;

    /**
     * All fields start null until set, so callers fill an entry one field at a time through the
     * setters.
     */
    public ProviderListData(){
    }

    public String getHos_name() {
        return hos_name;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }

    public String getHos_addr() {
        return hos_addr;
    }

    public void setHos_addr(String hos_addr) {
        this.hos_addr = hos_addr;
    }

    public String getHos_code() {
        return hos_code;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public String getHos_mail() {
        return hos_mail;
    }

    public void setHos_mail(String hos_mail) {
        this.hos_mail = hos_mail;
    }

    public String getHos_ProvType() {
        return hos_ProvType;
    }

    public void setHos_ProvType(String hos_ProvType) {
        this.hos_ProvType = hos_ProvType;
    }

    public String getHos_phone() {
        return hos_phone;
    }

    public void setHos_phone(String hos_phone) {
        this.hos_phone = hos_phone;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCivilId() {
        return civilId;
    }

    public void setCivilId(String civilId) {
        this.civilId = civilId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getFacility_code() {
        return facility_code;
    }

    public void setFacility_code(String facility_code) {
        this.facility_code = facility_code;
    }

    public String getPro_type_code() {
        return pro_type_code;
    }

    public void setPro_type_code(String pro_type_code) {
        this.pro_type_code = pro_type_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }
}
