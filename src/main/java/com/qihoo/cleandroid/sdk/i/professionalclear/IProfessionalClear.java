/*
 * Declares no methods; implementing it requires nothing of a class.
 */
package com.qihoo.cleandroid.sdk.i.professionalclear;

public interface IProfessionalClear {
}
