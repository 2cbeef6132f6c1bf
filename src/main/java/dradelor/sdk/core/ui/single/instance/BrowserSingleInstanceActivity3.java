/*
 * Adds no members; all behaviour is inherited unchanged from BrowserBaseActivity.
 */
package dradelor.sdk.core.ui.single.instance;

import dradelor.sdk.core.ui.BrowserBaseActivity;

public class BrowserSingleInstanceActivity3 extends BrowserBaseActivity {
}
