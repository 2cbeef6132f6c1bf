/*
 * Adds no members; all behaviour is inherited unchanged from BrowserBaseActivity.
 */
package dradelor.sdk.core.ui.single.top;

import dradelor.sdk.core.ui.BrowserBaseActivity;

public class BrowserSingleTopActivity3 extends BrowserBaseActivity {
}
