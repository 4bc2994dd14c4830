/*
 * Carries three gradient colours and a gradient type as plain ints; Serializable, so the gradient
 * screen can attach it to its broadcast as an Intent extra.
 */
package com.zenvinex.controlicon.gradientnavigation;

import java.io.Serializable;

public class NavBarGradientModel implements Serializable {
    int colorone, colortwo, colorthree;
    int shapetype;


    /**
     * Package-private, so only code in this package can build one; the arguments are the three
     * colours in order, then the type.
     */
    NavBarGradientModel(int colorone, int colortwo, int colorthree, int shapeType) {
        this.colorone = colorone;
        this.colortwo = colortwo;
        this.colorthree = colorthree;
        this.shapetype = shapeType;
    }

    public int getShapetype() {
        return shapetype;
    }

    public void setShapetype(int shapetype) {
        this.shapetype = shapetype;
    }

    public int getColorone() {
        return colorone;
    }

    public int getColortwo() {
        return colortwo;
    }

    public void setColortwo(int colortwo) {
        this.colortwo = colortwo;
    }

    public int getColorthree() {
        return colorthree;
    }

    public void setColorthree(int colorthree) {
        this.colorthree = colorthree;
    }

    public void setColorone(int colorone) {
        this.colorone = colorone;
    }

}
