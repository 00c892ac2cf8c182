// Stands in for com.smarttop.library's County bean (a region of the address picker's data).
package com.smarttop.library.bean;

public class County {

    public String code;
    public String name;

    public County(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
