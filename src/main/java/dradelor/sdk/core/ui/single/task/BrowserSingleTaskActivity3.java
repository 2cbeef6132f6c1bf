/*
 * Adds no members; all behaviour is inherited unchanged from BrowserBaseActivity.
 */
package dradelor.sdk.core.ui.single.task;

import dradelor.sdk.core.ui.BrowserBaseActivity;

public class BrowserSingleTaskActivity3 extends BrowserBaseActivity {
}
