// Stand-in for the rbase library's IRBaseView: the marker interface that the views of the
// presenters (RBasePresenter's type argument) implement.
package com.rayhahah.rbase.base;

public interface IRBaseView {
}
