/*
 * Empty view interface; it declares no methods to implement.
 */
package com.evsaza.wa.view;

public interface IVideoView {

}
