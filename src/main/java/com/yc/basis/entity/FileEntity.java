/*
 * Plain holder of a file's name, url and size, without behavior.
 */
package com.yc.basis.entity;

public class FileEntity {
    public String name, url;
    public long size;
}
