/*
 * Declares no members, so concrete subclasses supply run() themselves.
 */
package dico.task;

public abstract class BaseTask implements Runnable
{
}
