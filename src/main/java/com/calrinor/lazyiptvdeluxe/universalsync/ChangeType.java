/*
 * Three change kinds for sync records: inserted, deleted, synchronic.
 */
package com.calrinor.lazyiptvdeluxe.universalsync;

public enum ChangeType
{
    inserted,
    deleted,
    synchronic
}
