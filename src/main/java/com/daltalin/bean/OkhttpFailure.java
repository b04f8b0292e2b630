/*
 * Carries a failed request's IOException together with a tag string.
 */
package com.daltalin.bean;

import java.io.IOException;

public class OkhttpFailure {
    public IOException e;
    public String tag;
}
