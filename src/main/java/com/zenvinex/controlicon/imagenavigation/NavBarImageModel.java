/*
 * Empty class: it declares no fields or methods and holds no state.
 */
package com.zenvinex.controlicon.imagenavigation;

public class NavBarImageModel {
}
