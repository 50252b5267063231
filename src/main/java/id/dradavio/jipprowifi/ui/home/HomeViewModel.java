package id.dradavio.jipprowifi.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * Holds nothing yet: the home tab fills its views from the server itself.
 */
public class HomeViewModel extends ViewModel {
}
