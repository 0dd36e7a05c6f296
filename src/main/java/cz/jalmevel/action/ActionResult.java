package cz.jalmevel.action;

/**
 * What an ActionActivity result means to the activity that started it.
 */
public class ActionResult {

    /**
     * Both fields default to false.
     */
    public boolean success;
    public boolean sourceDeleted;
}
