package com.tellazo.personal.model.entity;

import java.util.List;

/*
 * 
 * <?xml version="1.0" encoding="UTF-8"?>
<!-- app 底部导航栏样式 -->
<bars xmlns="bl">
<bar>
<colorText></colorText>
<iconUrl></iconUrl>
<img></img>
<onColorText></onColorText>
<onIconUrl></onIconUrl>
<titleText></titleText>
</bar>
<bar></bar>
<bar></bar>
<bar></bar>
<bar></bar>
</bars>
 * */
public class Bars {
    /**
     * One entry per bar element in the XML above, which shows five. Nothing here limits the count.
     */
    private List<Bar> bar;

    public void setBar(List<Bar> bar) {
        this.bar = bar;
    }

    public List<Bar> getBar() {
        return this.bar;
    }
}
