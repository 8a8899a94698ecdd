// Stand-in for com.mingle.entity.MenuEntity (SweetSheet library): one entry of a SweetSheet menu.
package com.mingle.entity;

public class MenuEntity {
    /** The text the menu row shows. */
    public String title;
}
