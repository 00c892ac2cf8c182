// Stands in for com.smarttop.library's City bean (a region of the address picker's data).
package com.smarttop.library.bean;

public class City {

    public String code;
    public String name;

    public City(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
