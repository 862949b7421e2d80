package com.obveren.suyihua.utils;

public interface OnClickListener {
    public void onClick(int i);
}
