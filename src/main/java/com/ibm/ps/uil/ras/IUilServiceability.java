package com.ibm.ps.uil.ras;

/**
 * The serviceability (logging and tracing) handle that facades and rendering contexts pass
 * along.
 */
public interface IUilServiceability
{
}
