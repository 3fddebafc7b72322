/*
 * Holds a three-level response. The outer object carries four int fields, two strings and one
 * DataBean. The DataBean holds a code and a list of MessageBean entries, and each MessageBean can
 * hold its own list of DolistBean entries. Every member is a plain field with a getter and a
 * setter, and no method validates, copies or derives anything. Callers walk getData(), then
 * getMessage(), then getDolist(), and need a null check at each step.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

public class MyCommunicationBean {

    private DataBean data;
    /**
     * encrypt, state, total and zip are primitives, so an instance whose setters never ran reads 0
     * for each of them. A caller cannot tell that apart from a real 0.
     */
    private int encrypt;
    /**
     * This message is a String, while DataBean's field of the same name is a List. getMessage()
     * therefore returns a String on the outer class and a List one level down.
     */
    private String message;
    private String route;
    private int state;
    private int total;
    private int zip;

    /**
     * Returns the stored reference, which is null until setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Static nested, so it can be created without an enclosing MyCommunicationBean instance.
     */
    public static class DataBean {

        private String code;
        private List<MessageBean> message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the same list object that was set, not a copy, so adding or removing entries
         * through it changes this bean's contents.
         */
        public List<MessageBean> getMessage() {
            return message;
        }

        public void setMessage(List<MessageBean> message) {
            this.message = message;
        }

        /**
         * The fields keep a capital first letter while the accessors use getX and setX. Under
         * JavaBeans naming, getAddTime yields the property addTime even though the field is named
         * AddTime, so anything that maps by field name sees a different key than anything that
         * maps by property.
         */
        public static class MessageBean {

            private String AddTime;
            private String Content;
            private String DataID;
            private String Name;
            private String PoolID;
            private String SourceInfo;
            private String StateName;
            private String Telephone;
            private String Title;
            /**
             * Null until setDolist runs, so a loop over getDolist() needs a null check.
             */
            private List<DolistBean> dolist;

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getDataID() {
                return DataID;
            }

            public void setDataID(String DataID) {
                this.DataID = DataID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getPoolID() {
                return PoolID;
            }

            public void setPoolID(String PoolID) {
                this.PoolID = PoolID;
            }

            public String getSourceInfo() {
                return SourceInfo;
            }

            public void setSourceInfo(String SourceInfo) {
                this.SourceInfo = SourceInfo;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String StateName) {
                this.StateName = StateName;
            }

            public String getTelephone() {
                return Telephone;
            }

            public void setTelephone(String Telephone) {
                this.Telephone = Telephone;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public List<DolistBean> getDolist() {
                return dolist;
            }

            public void setDolist(List<DolistBean> dolist) {
                this.dolist = dolist;
            }

            /**
             * Shares the Content and StateName field names with MessageBean but is a separate
             * type, so values at the two levels are stored independently.
             */
            public static class DolistBean {

                private String Content;
                private String DeptName;
                private String DoTime;
                private String OperatorName;
                private String StateName;

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }

                public String getDeptName() {
                    return DeptName;
                }

                public void setDeptName(String DeptName) {
                    this.DeptName = DeptName;
                }

                public String getDoTime() {
                    return DoTime;
                }

                public void setDoTime(String DoTime) {
                    this.DoTime = DoTime;
                }

                public String getOperatorName() {
                    return OperatorName;
                }

                public void setOperatorName(String OperatorName) {
                    this.OperatorName = OperatorName;
                }

                public String getStateName() {
                    return StateName;
                }

                /**
                 * Each setter stores whatever String it is given, null included, with no trimming.
                 */
                public void setStateName(String StateName) {
                    this.StateName = StateName;
                }
            }
        }
    }
}
