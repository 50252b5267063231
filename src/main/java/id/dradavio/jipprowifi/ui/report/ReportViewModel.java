/*
 * Holds one LiveData text value, set to a fixed string when the ViewModel is constructed and
 * exposed read-only through getText.
 */
package id.dradavio.jipprowifi.ui.report;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ReportViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public ReportViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is laporan fragment");

    }

    public LiveData<String> getText() {
        return mText;
    }
}
