/*
 * Detail view type adding nothing beyond the inherited detail and comment callbacks.
 */
package com.evsaza.wa.view;

public interface INewsDetailView extends IBaseDetailView{

}
