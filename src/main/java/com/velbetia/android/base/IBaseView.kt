/*
 * A marker interface with no members; it bounds the presenters' V.
 */
package com.velbetia.android.base

interface IBaseView
