// Stands in for com.smarttop.library's Street bean (a region of the address picker's data).
package com.smarttop.library.bean;

public class Street {

    public String code;
    public String name;

    public Street(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
