package com.garteren.ysy.module.circle.business.treeholemain;

import com.garteren.ysy.module.circle.bean.HoleMainListBean;
import com.rayhahah.rbase.base.IRBaseView;

/**
 * Contract pairing the tree hole home presenter with its view; the presenter fetches pages and the
 * view receives them through the matching setter.
 */
public class TreeHoleMainContract {
    public interface IHomePresenter {
        /**
         * 首页数据
         */
        void requestHomeData(int mPage,String sort);
        /**
         * 刷新 加载更多
         */
        void requestMore(int mPage,String sort);
    }

    /**
     * Views get the first page through setHomeData and later pages through setMoreData, so refresh
     * and append stay separate.
     */
    public interface IHomeView extends IRBaseView {
        /**
         * 首页数据
         *
         * @param bean 数据集
         */
        void setHomeData(HoleMainListBean bean);
        /**
         * 加载更多数据
         * @param bean 数据集
         */
        void setMoreData(HoleMainListBean bean);

         /**
          * 错误数据
         * @param error_code
         * @param msg
         */
        void showError(int error_code,String msg);

    }
}
