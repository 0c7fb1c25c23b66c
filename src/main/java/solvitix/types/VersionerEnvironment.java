/*
 * Extends OmeaEnvironment with the versioner metadata and a read-only flag that decides which
 * version-file actions are offered and which execute call is made.
 */
package solvitix.types;

import solvitix.project.Session;

import palio.application.session.OmeaEnvironment;
import palio.services.versioner.VersionerMetaData;

/**
 * The versioner environment.
 */
public class VersionerEnvironment extends OmeaEnvironment {
  
  private final boolean readonly;
  public boolean isReadonly() { return this.readonly; }
  
  public VersionerEnvironment(String service, Session session, boolean readonly) {
    super(VersionerMetaData.getInstance(), service, session);
    this.readonly = readonly;
  }

  /**
   * Created on first call and then reused, so each environment keeps one Versions and one
   * VersionFiles.
   */
  private Versions versions = null;
  public Versions versions() {
    if (versions == null) {
      this.versions = new Versions(this);
    }
    return versions;
  }

  private VersionFiles files = null;
  public VersionFiles files() {
    if (files == null) {
      this.files = new VersionFiles(this);
    }
    return files;
  }
  
}
