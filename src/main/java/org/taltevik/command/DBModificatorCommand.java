package org.taltevik.command;

/**
 * Marks commands that change the database; the importer runs them in one transaction.
 */
public interface DBModificatorCommand extends Command {
}
