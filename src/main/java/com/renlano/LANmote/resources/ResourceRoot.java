/*
 * Declares no members, so it carries no ids or behaviour.
 */
package com.renlano.LANmote.resources;

public final class  ResourceRoot
{
}
