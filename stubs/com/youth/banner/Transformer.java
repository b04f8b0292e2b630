// Stand-in for the youth Banner's Transformer (com.youth.banner): the page animation the app names.
package com.youth.banner;

public class Transformer {
    public static final int Default = 0;
}
