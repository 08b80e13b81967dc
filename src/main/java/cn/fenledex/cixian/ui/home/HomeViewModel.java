/*
 * Empty ViewModel with no state or methods of its own.
 */
package cn.fenledex.cixian.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
