/*
 * A pair of calls for something that can be shown and hidden.
 */
package com.evvozo.utils.control.expandtab;

public interface ViewBaseAction
{
    void show();
    void hide();
}
