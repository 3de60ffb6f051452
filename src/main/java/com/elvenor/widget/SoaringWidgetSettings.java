/*
 * An empty public class that declares no fields or methods.
 */
package com.elvenor.widget;

public class SoaringWidgetSettings {

}
