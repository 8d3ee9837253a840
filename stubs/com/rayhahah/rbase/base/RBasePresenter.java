// Stand-in for the rbase library's RBasePresenter: the base of the presenters, holding the view
// it was made for.
package com.rayhahah.rbase.base;

public class RBasePresenter<V extends IRBaseView> {
    protected V mView;

    public RBasePresenter(V view) {
        mView = view;
    }
}
