// Stands in for com.smarttop.library's Province bean (a region of the address picker's data).
package com.smarttop.library.bean;

public class Province {

    public String code;
    public String name;

    public Province(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
