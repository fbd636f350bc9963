package com.lorrabex.scan.greendao.entity;

/**
 * A jump line between two site labels of a project. Two lines are equal when they join the same
 * pair of labels in the same project, in either order; the row id is not compared.
 */
public class JumpLine {
    private Long id;
    private long projectUid;
    private long firstId;
    private long secondId;

    public JumpLine() {
    }

    public JumpLine(Long id, long projectUid, long firstId, long secondId) {
        this.id = id;
        this.projectUid = projectUid;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(long projectUid) {
        this.projectUid = projectUid;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public long getSecondId() {
        return secondId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JumpLine)) {
            return false;
        }
        JumpLine line = (JumpLine) o;
        return projectUid == line.projectUid && ((firstId == line.firstId && secondId == line.secondId)
                || (firstId == line.secondId && secondId == line.firstId));
    }

    @Override
    public int hashCode() {
        return Long.hashCode(projectUid) * 31 + Long.hashCode(Math.min(firstId, secondId)) * 17
                + Long.hashCode(Math.max(firstId, secondId));
    }
}
