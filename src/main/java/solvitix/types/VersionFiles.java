/*
 * Builds the Swing pane that lists version files for whichever version another selector has
 * chosen, together with the actions that create, delete and execute those files. A SimpleSetModel
 * starts empty and is re-filtered by its "version" reference whenever the version selector
 * changes. A content model adds a creation date and a computed label, and these feed a sorted
 * list, a table and a TableSelector. Create and delete exist only when the environment is not
 * read-only: creation goes through an asynchronous task, deletion calls the Session directly.
 * Execution opens a modal options form, and the names of its ticked fields are passed to the
 * Session.
 */
package solvitix.types;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import solvitix.main.MainFrame;
import solvitix.project.Session;
import solvitix.util.DefaultActionLocale;
import solvitix.util.DesignerLogger;
import solvitix.util.Language;

import palio.application.gui.CommonTable;
import palio.application.gui.ComponentBuilder;
import palio.application.gui.ObjectTransferBorder;
import palio.application.gui.SelectionFrame;
import palio.application.gui.StandardFormFrame;
import palio.application.gui.WindowPopupManager;
import palio.application.util.ActionBuilder;
import palio.application.util.ActionLocale;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.delegate.SelectionDelegate;
import torn.dynamic.Dynamic;
import torn.gui.ExtendedAction;
import torn.gui.GUIUtils;
import torn.gui.GenericAction;
import torn.gui.form.Form;
import torn.gui.form.FormEvent;
import torn.gui.form.FormListener;
import torn.gui.form.StandardForm;
import torn.gui.frame.WindowPopupHandler;
import torn.gui.frame.WindowPopupProxy;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.DefaultContentModel;
import torn.omea.framework.models.OmeaModels;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.Comparators;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.functions.OmeaToObjectFunctionConverter;
import torn.omea.gui.functions.UIFunction;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.SimpleSetModel;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.TemporaryUnavailableException;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.selectors.SelectedObjectListener;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.TableSelector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.omea.utils.Threads;
import torn.util.Function;
import torn.util.Property;
import torn.util.ResourceManager;

public class VersionFiles {
  /**
   * Shared source of the context, pool, session and read-only flag for every model and action
   * built here.
   */
  final VersionerEnvironment environment;
  /**
   * El tipo de versiones que administra esta entidad: "files"
   */
  public static final String TYPE = "files";
  
  public VersionFiles(VersionerEnvironment environment) {
    this.environment = environment;
  }
  
  public OmeaContext context() {
    return environment.context();
  }
  
  public SimplePool pool() {
    // The pool registered under TYPE is cast to SimplePool, whose ids carry the Long keys that the
    // Session calls take.
    return (SimplePool) environment.pool(VersionFiles.TYPE);
  }
  
  /**
   * Creates a content model containing following slots:
   * <ul>
   * <li><code>create-date</code> - date of version file creation</li>
   * <li><code>diff-version</code> - contains diff version name or
   *  <code>name</code> slot of <code>version</code> concatenated with text (full-version)</li>
   * </ul>
   */
  private DefaultContentModel createContent(final OmeaObjectSetModel items) {
    // Only sets drawn from the version-file pool are accepted, because every slot below reads
    // attributes of that pool.
    assert items.getPool().getId().equals(VersionFiles.TYPE);
    OmeaToObjectFunctionConverter converter = Functions.converter(items, context());
    DefaultContentModel<OmeaObjectId> content = new DefaultContentModel(Spaces.omeaPool(pool()));
    content.add("create-date", converter.convert(
      OmeaFunctions.attribute(pool(), "create-date"))
    );
    // diff-version
    final ObjectFunctionModel<OmeaObjectId, Object> _diffVersionName = converter.convert(
      OmeaFunctions.pathToAttribute(pool(), "diff-version.name")
    );
    final ObjectFunctionModel<OmeaObjectId, Object> _versionName = converter.convert(
      OmeaFunctions.pathToAttribute(pool(), "version.name")
    );
    // The label is computed per row from two paths. A file with no diff version and version name
    // "v2" shows the files.full-version text filled with "v2", while one with diff version "v1"
    // shows files.update-version filled with "v1" and "v2".
    content.add("diff-version", 
      new UIFunction<OmeaObjectId, String>(
        Spaces.omeaPool(pool()), Spaces.javaClass(String.class))
    {
      @Override
      public String getResult(OmeaObjectId object) throws TemporaryUnavailableException {
        // Neither lookup is caught, so a TemporaryUnavailableException from either one propagates
        // out of getResult instead of yielding a partial label.
        String diffVersionName = (String) _diffVersionName.getResult(object);
        String versionName = (String) _versionName.getResult(object);
        if (diffVersionName == null) {
          return Language.getText("files.full-version", versionName);
        } else {
          return Language.getText("files.update-version", diffVersionName, versionName);
        }
      }
    });
    return content;
  }
  
  /**
   * Creates model of filtered version files by given version selector.
   */
  private OmeaObjectSetModel createFilteredModel(final Selector versionSelector) {
    // The set starts from Queries.none, so it holds nothing until the listener below applies a
    // version filter.
    final SimpleSetModel model = new SimpleSetModel(context(), Queries.none(pool()));
    versionSelector.addObjectSelectionListener(new SelectedObjectListener() {
      public void selectedObjectChanged(Object oldItem, Object newItem) {
        // A cleared version selection switches to the empty filter. Otherwise only files whose
        // version reference equals the chosen id are kept.
        if (newItem == null) {
          model.setEmptyFilter();
        } else {
          model.setFilter(Queries.refAccess(pool(), "version", (OmeaObjectId) newItem));
        }
      }
    });
    return model;
  }
  
  /**
   * Creates a list selector which content these version files, which belong to version selected by
   * <code>versionSelector</code>.
   */
  private Selector createFilteredListSelector(final Selector versionSelector) {
    OmeaObjectSetModel set = createFilteredModel(versionSelector);
    ObjectContentModel content = createContent(set);
    // Rows are sorted ascending by the computed diff-version label, not by creation date.
    ObjectListModel list = new SetBasedListModel(set, content.extractSlot("diff-version"),
      Comparators.default_ascending);
    // The create-date column passes 160 as its second size argument, while the label column relies
    // on the constructor defaults.
    ColumnsConfiguration columns = new ColumnsConfiguration (new ColumnsConfiguration.Column[] {
      new ColumnsConfiguration.Column("create-date", 
        CommonsLanguage.getText("generics.creation-date"), -1, 160, -1),
      new ColumnsConfiguration.Column("diff-version", 
        Language.getText("files.version-title"))
    });
    CommonTable jTable = new CommonTable(list, content, columns);
    // Transfers from both the list and the content model are combined, so the table border and the
    // transfer error display watch the same model.
    ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(list, content);
    JLabel header = new JLabel(Language.getText("files.title"));
    header.setHorizontalAlignment(JLabel.CENTER);
    JPanel top = ComponentBuilder.layoutCenterEast(header,
      ComponentBuilder.staticToolbar(new Object[] {
        ActionBuilder.defaultRefreshAction(set)
    }));
    top.setPreferredSize(new Dimension(26, 26));
    TableSelector selector = new TableSelector(jTable, ComponentBuilder.layoutTopCenter(top,
      new ObjectTransferBorder(new JScrollPane(jTable), allTransfers)), list, set);
    Messages.showTransferErrors(selector.getPane(), allTransfers);
    // With automatic selection off, execute and delete stay disabled until the user picks a row.
    selector.setAutoSelectionEnabled(false);
    // Execute is offered even in read-only mode, and its function opens the options frame only
    // when a file is selected.
    Action action_execute = new GenericAction (Language.getText("files.execute-title"),
      new Property ("ShortDescription", Language.getText("files.execute-description")),
      new Property ("MenuItemIcon", ResourceManager.getIcon("cool/pages.gif")),
      new Property ("SmallIcon", ResourceManager.getIcon("cool/pages.gif")),
      createVersionFileExecutionFunction(selector, environment)
    );
    ActionBuilder.enableWhenItemSelected (selector, action_execute);
    if (!environment.isReadonly()) {
      // The delete function accepts either one id or a collection. For a collection only its first
      // element is dropped, and an empty collection or any other argument does nothing.
      Action action_delete = ActionBuilder.action_delete(selector, new Function(1) {
        public Object invoke(Object arg) {
          OmeaObjectId selected;
          try {
            selected = null;
            if (arg instanceof OmeaObjectId) {
              selected = (OmeaObjectId) arg;
            } else if (arg instanceof Collection) {
              Iterator i = ((Collection)arg).iterator();
              if (i.hasNext()) {
                selected = (OmeaObjectId) i.next();
              }
            }
            // Session.dropVersionFile takes the Long pool key of the id. An OmeaException is shown
            // in a message dialog and not rethrown.
            if (selected != null) {
              ((Session) environment.getSession()).dropVersionFile(
                (Long) ((SimplePool.Id) selected).getKey()
              );              
            }
          } catch (OmeaException ex) {
            Messages.showErrorMessage(null, ex);
          }
          return null;
        }
      }, actionLocale());
      // One toolbar button offers two ways to create a file: a full version from the selected
      // version, or an update from another chosen version to it.
      Action action_create = new ExtendedAction(Language.getText("generics.add"), 
        new Property("ShortDescription", Language.getText("files.create.title")),
        new Property("MenuItemIcon", ResourceManager.getIcon("cool/plus.gif")),
        new Property("SmallIcon", ResourceManager.getIcon("cool/plus.gif"))
      ) {
        // The menu items are built on the first click and then reused; actionPerformed tells them
        // apart by comparing the event source with these references.
        private JMenuItem fullVersion, actualization;
        private JPopupMenu menu = null;
        
        /**
         * @param diffVersion version specifying to which version is updated (if <code>null</code>,
         *  full version is created)
         */
        final void createFile(final Long diffVersion) {
          // Needs a version chosen in the version selector; with none, nothing happens.
          final OmeaObjectId object = (OmeaObjectId) versionSelector.getSelectedItem();
          if (object != null) {
            final Long key = (Long) ((SimplePool.Id) object).getKey();
            // An update from a version to itself is refused. With version key 7 selected and 7
            // chosen as the diff version, only a warning is shown.
            if (diffVersion != null && diffVersion.equals(key)) {
              Messages.showWarningMessage(null, Language.getText("files.select-the-same"));
            } else {
              // The work is handed to Threads.startAsynchronous, so the click handler returns
              // without waiting for the name lookup or the session call.
              Threads.startAsynchronous("Creating version file", false, new Runnable() {
                public void run() {
                  String name;
                  // The version name is used in the log messages and as the name argument for
                  // creation; if it cannot be read, the key's text is used instead.
                  try {
                    name = (String) context().get(object).getAttribute("name");
                  } catch (OmeaException ex) {
                    name = key.toString();
                  }
                  // The case word picks the message keys, for example
                  // files.creation.started-update versus files.creation.started-full-version.
                  String _case = (diffVersion != null ? "update" : "full-version");
                  try {
                    DesignerLogger.getLogger("solvitix.services.versions").log(Level.INFO, 
                      Language.getText("files.creation.started-" + _case, name));
                    ((Session) environment.getSession()).startVersionFileCreation(key, diffVersion, name);
                  } catch (OmeaException ex) {
                    DesignerLogger.getLogger("solvitix.services.versions").log(Level.SEVERE,
                      Language.getText("files.creation.rejected-" + _case, name), ex);
                  }
                }
              });
            }
          }
        }
        
        // This one listener serves the toolbar button and both menu items, so the event source
        // decides which branch runs.
        public void actionPerformed(ActionEvent event) {
          Object source = event.getSource();
          if (source == fullVersion) {
            createFile(null);
          } else if (source == actualization) {
            // The callback ignores a null pick; otherwise it passes the chosen version's key as
            // the diff version.
            final SelectionDelegate selection = new SelectionDelegate() {
              public void objectSelected(Object o) {
                if (o == null) {
                  return;
                }
                createFile((Long) ((SimplePool.Id) o).getKey());
              }
            };
            // The shared version selection popup from Versions is decorated so that each time it
            // opens it gets this callback, the main frame as parent and a centred position.
            WindowPopupProxy proxy = WindowPopupManager.decorateProxy(environment.versions().selectionPopupProxy, 
              new WindowPopupHandler() {
                public void prepareWindow(Window window) {
                  SelectionFrame frame = (SelectionFrame) window;
                  frame.setSelectionDelegate(selection);
                  frame.setParentFrameFromComponent(MainFrame.getInstance());
                  GUIUtils.centerOnScreen(frame);
                }
              }
            );
            proxy.popupWindow();
          } else {
            // Any other source is treated as the toolbar button. The menu is built once and
            // registers this same action on both items, so choosing an item re-enters
            // actionPerformed through the branches above.
            if (menu == null) {
              fullVersion = new JMenuItem(Language.getText("files.create.full-version"));
              actualization = new JMenuItem(Language.getText("files.create.update"));
              fullVersion.addActionListener(this);
              actualization.addActionListener(this);
              menu = new JPopupMenu();
              menu.add(fullVersion);
              menu.add(actualization);
            }
            // The menu opens just below the clicked component, aligned with its left edge.
            menu.show((Component) event.getSource(), 0, 
              ((Component) event.getSource()).getHeight());
          }
        }
      };
      // Creating needs a selected version, so this action follows the version selector, not the
      // file selector.
      ActionBuilder.enableWhenItemSelected(versionSelector, action_create);
      // In writable mode the toolbar at the west of the header holds create, delete and execute;
      // read-only mode keeps only execute.
      top.add(ComponentBuilder.staticToolbar(
        new Object[] {
          action_create, action_delete, action_execute
        }), BorderLayout.WEST);
    } else {
      top.add(ComponentBuilder.staticToolbar(new Object[] {action_execute}), BorderLayout.WEST);
    }
    return selector;
  }
  
  /**
   * Creates a version file selection pane which content represents version files,
   * which belong to version selected by given selector.  
   */
  public Selector createSelectionPane(Selector versionSelector) {
    return createFilteredListSelector(versionSelector);
  }
  
  private ActionLocale actionLocale = null;
  
  /**
   * Built on first use and kept, so every delete action of this instance shares one
   * DefaultActionLocale for TYPE.
   */
  private ActionLocale actionLocale() {
    if (actionLocale == null) {
      actionLocale = new DefaultActionLocale(TYPE);
    }
    return actionLocale;
  }
  
  /**
   * Creates a function, which shows version file execution frame.
   * @param selector version file selector
   */
  public static Function createVersionFileExecutionFunction(final Selector selector, 
      final VersionerEnvironment environment) {
    // The frame is created by class name with the file pane as parent, the environment and the
    // selector, matching the VersionFileExecutionFrame constructor. The proxy from reuseOneWindow
    // is what the returned function pops up.
    final WindowPopupProxy popupProxy = WindowPopupManager.reuseOneWindow (Dynamic.factory (
      "solvitix.types.VersionFiles$VersionFileExecutionFrame", Frame.class, new Object [] {
        selector.getPane(), environment, selector 
      }
    ));
    // The returned function takes no arguments and does nothing when no file is selected. The
    // frame's canShowFrame checks the selection again before showing.
    return new Function(0) {
      public Object invoke() {
        if (selector.getSelectedItem() != null) {
          popupProxy.popupWindow();
        }
        return null;
      }
    };
  }
  
  /**
   * A modal dialog that collects execution options for the selected file and starts the execution
   * when confirmed.
   */
  public static class VersionFileExecutionFrame extends StandardFormFrame {
    final VersionerEnvironment environment;
    final Selector selector;
    /**
     * Set in canShowFrame each time the frame is about to show, and read later by performAction's
     * asynchronous task.
     */
    OmeaObjectId selected = null;
    
    public VersionFileExecutionFrame (Component parent, VersionerEnvironment environment, Selector selector) {
      super(Language.getText("files.execution-frame.title"), 75);
      this.environment = environment;
      this.selector = selector;
      setModal(true);
      setParentFrameFromComponent(parent);
      setupFrame();
      pack();
      // When the parent sits inside a JViewport, the dialog is centred on that viewport rather
      // than on the parent itself.
      if (parent.getParent() instanceof JViewport) {
        parent = parent.getParent();
      }
      GUIUtils.centerOn (this, parent);
    }
    
    protected Form createForm() {
      final StandardForm form = new StandardForm();
      form.addYesNoField("delete-all", Language.getText("files.execution-frame.delete-all"));
      form.setFieldToolTipText("delete-all", Language.getText("files.execution-frame.delete-all-tooltip"));
      form.addBevelSeparator ();
      form.addYesNoField("ignore-media", Language.getText("files.execution-frame.ignore-media"));
      form.addYesNoField("ignore-privs", Language.getText("files.execution-frame.ignore-privs"));
      form.addYesNoField("ignore-roles", Language.getText("files.execution-frame.ignore-roles"));
      form.addYesNoField("ignore-tasks", Language.getText("files.execution-frame.ignore-tasks"));
      form.addBevelSeparator();
      form.addYesNoField("ignore-deleted", Language.getText("files.execution-frame.ignore-deleted"));
      form.addBevelSeparator();
      form.setFieldToolTipText("ignore-deleted", 
        Language.getText("files.execution-frame.ignore-deleted-tooltip"));
      // Keeps two links between fields. Ticking delete-all clears ignore-deleted and locks it, and
      // ticking ignore-privs sets ignore-roles and locks it.
      form.addFormListener(new FormListener() {
        public void fieldAdded(FormEvent evt) {}
        public void dataChanged (FormEvent evt) {
          // Editability is recomputed on every data change, including the resets in canShowFrame,
          // so unticking delete-all makes ignore-deleted editable again.
          form.setFieldEditable("ignore-deleted", Boolean.FALSE.equals(form.getField("delete-all")));
          form.setFieldEditable("ignore-roles", Boolean.FALSE.equals(form.getField("ignore-privs")));
          // Values are forced only for user edits; programmatic changes just update editability.
          if (!evt.isUserAction()) return;
          if (Boolean.TRUE.equals(form.getField("delete-all"))) {
            form.setField("ignore-deleted", Boolean.FALSE);
          }
          if (Boolean.TRUE.equals(form.getField("ignore-privs"))) {
            form.setField("ignore-roles", Boolean.TRUE);
          }
        }
      });
      return form;
    }
    
    protected boolean performAction() {
      final ArrayList<String> options = new ArrayList<String>(5);
      // Each field whose value is Boolean.TRUE contributes its name. With delete-all and
      // ignore-media ticked, the session receives {"delete-all", "ignore-media"}, and unticked
      // fields are simply absent.
      for (Object o : getForm().getFields()) {
        if (Boolean.TRUE.equals(getForm().getField(o))) {
          options.add((String) o);
        }
      }
      // The session call runs asynchronously and performAction returns true at once, so an
      // execution failure is only logged, not reported back to the form.
      Threads.startAsynchronous(false, new Runnable() {
        public void run() {
          String[] _options = options.toArray(new String[options.size()]);
          Long versionFile = (Long) ((SimplePool.Id) selected).getKey();
          try {
            // A read-only environment executes through executeSourceVersionFile and a writable one
            // through executeVersionFile, with the same key and options.
            if (environment.isReadonly()) {
              ((Session) environment.getSession()).executeSourceVersionFile(versionFile, _options);
            } else {
              ((Session) environment.getSession()).executeVersionFile(versionFile, _options);
            }
          } catch (OmeaException ex) {
            DesignerLogger.getLogger("solvitix.services.versioner").log(Level.SEVERE, 
              "cannot-execute-version", ex);
          }
        }
      });
      return true;
    }
    
    protected boolean canShowFrame() {
      if (!super.canShowFrame()) return false;
      // Showing is refused when no file is selected; the chosen id is stored for performAction.
      this.selected = (OmeaObjectId) selector.getSelectedItem();
      if (this.selected == null) return false;
      try {
        // Fetching the object first means that an OmeaException shows an error and keeps the frame
        // closed before any field is reset.
        environment.context().get(this.selected); // sprawdz dostepnosc
        // przywroc domyslne settingsy
        getForm().setField("delete-all", Boolean.FALSE);
        // Every option is reset to FALSE on each showing, so choices from an earlier run never
        // carry over to the next file.
        getForm().setField("ignore-media", Boolean.FALSE);
        getForm().setField("ignore-privs", Boolean.FALSE);
        getForm().setField("ignore-roles", Boolean.FALSE);
        getForm().setField("ignore-tasks", Boolean.FALSE);
        getForm().setField("ignore-deleted", Boolean.FALSE);
        return true;
      } catch (OmeaException ex) {
        Messages.showErrorMessage(null, ex);
        return false;
      }
    }
  }
  
}
