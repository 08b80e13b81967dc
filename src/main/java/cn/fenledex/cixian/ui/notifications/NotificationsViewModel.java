/*
 * Empty ViewModel with no fields, state or methods of its own.
 */
package cn.fenledex.cixian.ui.notifications;

import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {
}
