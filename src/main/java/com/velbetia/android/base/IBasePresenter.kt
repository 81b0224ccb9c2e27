/*
 * A marker with no members, typed by an IBaseView parameter.
 */
package com.velbetia.android.base

interface IBasePresenter<V : IBaseView>
