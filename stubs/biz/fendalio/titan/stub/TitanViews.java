// A stand-in for the company's Titan REST API, written for running and testing this app: the JSON shapes it answers with.
package biz.fendalio.titan.stub;

import biz.fendalio.titan.common.entity.Company;
import biz.fendalio.titan.common.entity.Customer;
import biz.fendalio.titan.common.entity.CustomerRoute;
import biz.fendalio.titan.common.entity.CustomerRouteFee;
import biz.fendalio.titan.common.entity.CustomerRoutePrice;
import biz.fendalio.titan.common.entity.CustomerRouteWaypoint;
import biz.fendalio.titan.common.entity.CustomerRouteWaypointFee;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.ExpenseLoan;
import biz.fendalio.titan.common.entity.ExpenseLoanPayment;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.Order;
import biz.fendalio.titan.common.entity.OrderCompany;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.entity.OrderDocumentFee;
import biz.fendalio.titan.common.entity.OrderDocumentFeeAdditional;
import biz.fendalio.titan.common.entity.OrderDocumentFeeDetail;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.OrderRouteFee;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.Product;
import biz.fendalio.titan.common.entity.Truck;
import biz.fendalio.titan.common.entity.TruckImage;
import biz.fendalio.titan.common.entity.TruckUser;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.entity.UserNotification;
import biz.fendalio.titan.common.entity.Vendor;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import static biz.fendalio.titan.stub.TitanStore.nz;

/**
 * Builds the answers: fresh entity objects, copied from the stored records, with the nested
 * objects the app's screens read filled in and no reference cycles. Binary content travels only
 * where a screen needs it inline (the fee detail of a document); elsewhere it is served from the
 * content URLs.
 */
final class TitanViews {

    /** Fields never copied out of the store as they are: passwords and inline content. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList(
            "Password", "ImageContentString64", "ContainerImageContentBase64", "DocumentContentString64",
            "DocumentContent", "ImageContent", "ContractImageString64"));

    private final TitanStore store;

    TitanViews(TitanStore store) {
        this.store = store;
    }

    // ---------------------------------------------------------------- copying

    /** A new object of the same class with only its plain fields (numbers, text, dates, ids, enums). */
    static <T> T shallow(T source) {
        if (source == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) source.getClass();
            T copy = newInstance(type);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (HIDDEN.contains(field.getName()) && t == String.class) {
                    field.set(copy, null);
                    continue;
                }
                if (t.isPrimitive() || t == String.class || t == UUID.class || t.isEnum() || Number.class.isAssignableFrom(t)
                        || t == Boolean.class) {
                    field.set(copy, field.get(source));
                } else if (t == Date.class) {
                    Date date = (Date) field.get(source);
                    field.set(copy, date == null ? null : new Date(date.getTime()));
                } else {
                    field.set(copy, null);
                }
            }
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot copy " + source.getClass().getSimpleName(), e);
        }
    }

    static <T> T newInstance(Class<T> type) throws Exception {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            return UnsafeAllocator.create().newInstance(type);
        }
    }

    static <S, T> List<T> map(List<S> list, Function<S, T> f) {
        List<T> out = new ArrayList<>();
        for (S s : nz(list)) {
            out.add(f.apply(s));
        }
        return out;
    }

    // ---------------------------------------------------------------- users, companies, masters

    User user(User u) {
        if (u == null) {
            return null;
        }
        User c = shallow(u);
        c.Roles = map(u.Roles, TitanViews::shallow);
        c.Companies = map(u.Companies, this::company);
        return c;
    }

    Company company(Company x) {
        if (x == null) {
            return null;
        }
        Company c = shallow(x);
        c.CompanyGroup = shallow(x.CompanyGroup);
        return c;
    }

    Customer customer(Customer x) {
        if (x == null) {
            return null;
        }
        Customer c = shallow(x);
        c.Company = company(x.Company);
        return c;
    }

    Vendor vendor(Vendor x) {
        if (x == null) {
            return null;
        }
        Vendor c = shallow(x);
        c.Province = shallow(x.Province);
        return c;
    }

    Product product(Product x) {
        if (x == null) {
            return null;
        }
        Product c = shallow(x);
        c.ProductType = shallow(x.ProductType);
        return c;
    }

    /** The route's own fields only: what a back-reference from a waypoint or price needs. */
    CustomerRoute routeStub(CustomerRoute x) {
        return shallow(x);
    }

    CustomerRoutePrice price(CustomerRoutePrice x) {
        if (x == null) {
            return null;
        }
        CustomerRoutePrice c = shallow(x);
        c.ContainerType = shallow(x.ContainerType);
        c.TruckType = shallow(x.TruckType);
        c.CustomerRoute = routeStub(x.CustomerRoute);
        return c;
    }

    CustomerRouteWaypointFee waypointFee(CustomerRouteWaypointFee x) {
        if (x == null) {
            return null;
        }
        CustomerRouteWaypointFee c = shallow(x);
        c.CustomerRoutePrice = price(x.CustomerRoutePrice);
        return c;
    }

    /**
     * A route waypoint with its vendor and route; with fees when asked, only those of the given
     * truck and container type when these are set.
     */
    CustomerRouteWaypoint waypoint(CustomerRouteWaypoint x, boolean withFees, UUID truckTypeId, UUID containerTypeId) {
        if (x == null) {
            return null;
        }
        CustomerRouteWaypoint c = shallow(x);
        c.Vendor = vendor(x.Vendor);
        c.CustomerRoute = routeStub(x.CustomerRoute);
        if (withFees) {
            // Trucking prices first: a caller taking the first fee gets one a truck is paid by.
            List<CustomerRouteWaypointFee> fees = feesOf(x, truckTypeId, containerTypeId);
            fees.sort(Comparator.comparing(f -> f.CustomerRoutePrice.IsDocumentOnly));
            c.CustomerRouteWaypointFees = map(fees, this::waypointFee);
        }
        return c;
    }

    List<CustomerRouteWaypointFee> feesOf(CustomerRouteWaypoint waypoint, UUID truckTypeId, UUID containerTypeId) {
        return store.where(CustomerRouteWaypointFee.class, f -> f.CustomerRouteWaypoint == waypoint
                && f.CustomerRoutePrice != null
                && (truckTypeId == null || (f.CustomerRoutePrice.TruckType != null && truckTypeId.equals(f.CustomerRoutePrice.TruckType.TruckTypeId)))
                && (containerTypeId == null || (f.CustomerRoutePrice.ContainerType != null
                && containerTypeId.equals(f.CustomerRoutePrice.ContainerType.ContainerTypeId))));
    }

    CustomerRoute route(CustomerRoute x) {
        if (x == null) {
            return null;
        }
        CustomerRoute c = shallow(x);
        c.Customer = customer(x.Customer);
        c.Product = product(x.Product);
        List<CustomerRouteWaypoint> waypoints = store.where(CustomerRouteWaypoint.class, w -> w.CustomerRoute == x);
        waypoints.sort(Comparator.comparingInt((CustomerRouteWaypoint w) -> w.Sequence)
                .thenComparing(w -> w.CustomerRouteWaypointParentId == null ? 0 : 1));
        c.CustomerRouteWaypoints = map(waypoints, w -> {
            CustomerRouteWaypoint copy = shallow(w);
            copy.Vendor = vendor(w.Vendor);
            return copy;
        });
        c.CustomerRouteFees = map(store.where(CustomerRouteFee.class, f -> f.CustomerRoute == x), this::routeFee);
        c.CustomerRoutePrices = map(store.where(CustomerRoutePrice.class, p -> p.CustomerRoute == x), p -> {
            CustomerRoutePrice copy = shallow(p);
            copy.ContainerType = shallow(p.ContainerType);
            copy.TruckType = shallow(p.TruckType);
            return copy;
        });
        return c;
    }

    CustomerRouteFee routeFee(CustomerRouteFee x) {
        if (x == null) {
            return null;
        }
        CustomerRouteFee c = shallow(x);
        c.FeeType = shallow(x.FeeType);
        return c;
    }

    // ---------------------------------------------------------------- orders

    /** A document without its content; MimeType is "" rather than null when there is no file. */
    OrderDocument document(OrderDocument x, boolean withContent) {
        if (x == null) {
            return null;
        }
        OrderDocument c = shallow(x);
        c.FeeType = shallow(x.FeeType);
        c.Order = shallow(x.Order);
        if (c.MimeType == null) {
            c.MimeType = "";
        }
        if (withContent) {
            TitanStore.Content content = store.contents.get("OrderDocument/" + x.OrderDocumentId);
            if (content != null) {
                c.DocumentContentString64 = Base64.getEncoder().encodeToString(content.bytes);
                c.MimeType = content.mimeType;
            }
        }
        return c;
    }

    List<OrderDocument> documentsOf(Order order) {
        return store.where(OrderDocument.class, d -> d.Order == order);
    }

    Order order(Order x) {
        if (x == null) {
            return null;
        }
        Order c = shallow(x);
        c.Vendor = vendor(x.Vendor);
        c.Customer = customer(x.Customer);
        c.CustomerRoute = route(x.CustomerRoute);
        c.OrderRouteFees = map(store.where(OrderRouteFee.class, f -> f.Order == x), f -> {
            OrderRouteFee copy = shallow(f);
            copy.CustomerRouteFee = routeFee(f.CustomerRouteFee);
            return copy;
        });
        c.OrderCompanies = map(store.where(OrderCompany.class, oc -> oc.Order == x), oc -> {
            OrderCompany copy = shallow(oc);
            copy.Company = company(oc.Company);
            return copy;
        });
        c.OrderDocuments = map(documentsOf(x), d -> document(d, false));
        c.OrderDetails = map(store.where(OrderDetail.class, d -> d.Order == x), this::detailLite);
        return c;
    }

    /** An order detail with its price and the computed quantities, without order or waypoints. */
    OrderDetail detailLite(OrderDetail x) {
        OrderDetail c = shallow(x);
        c.CustomerRoutePrice = price(x.CustomerRoutePrice);
        c.QuantityInProgress = store.detailInProgress(x);
        c.QuantityFinished = store.detailFinished(x);
        return c;
    }

    List<OrderRouteWaypoint> routeWaypointsOf(OrderDetail detail) {
        List<OrderRouteWaypoint> list = store.where(OrderRouteWaypoint.class, w -> w.OrderDetail == detail);
        list.sort(Comparator.comparingInt(w -> w.CustomerRouteWaypoint == null ? 0 : w.CustomerRouteWaypoint.Sequence));
        return list;
    }

    OrderDetail orderDetail(OrderDetail x) {
        if (x == null) {
            return null;
        }
        OrderDetail c = detailLite(x);
        c.Order = order(x.Order);
        c.OrderRouteWaypoints = map(routeWaypointsOf(x), w -> {
            OrderRouteWaypoint copy = shallow(w);
            copy.CustomerRouteWaypoint = waypoint(w.CustomerRouteWaypoint, false, null, null);
            return copy;
        });
        return c;
    }

    OrderExpense orderExpense(OrderExpense x) {
        if (x == null) {
            return null;
        }
        OrderExpense c = shallow(x);
        c.QuantityInProgress = store.expenseInProgress(x);
        c.QuantityFinished = store.expenseFinished(x);
        c.Order = order(x.Order);
        c.OrderDetail = orderDetail(x.OrderDetail);
        c.User = user(x.User);
        return c;
    }

    // ---------------------------------------------------------------- trucks and driver tasks

    Truck truck(Truck x) {
        if (x == null) {
            return null;
        }
        Truck c = shallow(x);
        c.Company = company(x.Company);
        c.TruckType = shallow(x.TruckType);
        c.TruckImages = map(store.where(TruckImage.class, i -> i.Truck == x), TitanViews::shallow);
        List<TruckUser> users = store.where(TruckUser.class, u -> x.TruckId.equals(u.TruckId));
        users.sort(Comparator.comparing((TruckUser u) -> !u.IsActive).thenComparingInt(u -> u.Sequence));
        c.TruckUsers = map(users, u -> {
            TruckUser copy = shallow(u);
            copy.User = user(u.User);
            return copy;
        });
        return c;
    }

    List<DriverTaskWaypoint> waypointsOf(DriverTask task) {
        List<DriverTaskWaypoint> list = store.where(DriverTaskWaypoint.class, w -> w.DriverTask == task && !w.IsDeleted);
        list.sort(Comparator.comparingInt(w -> w.Sequence));
        return list;
    }

    DriverTaskWaypoint taskWaypoint(DriverTaskWaypoint x) {
        DriverTaskWaypoint c = shallow(x);
        c.DriverTask = shallow(x.DriverTask);
        c.Vendor = vendor(x.Vendor);
        c.CustomerRoute = routeStub(x.CustomerRoute);
        c.CustomerRouteWaypoint = waypoint(x.CustomerRouteWaypoint, false, null, null);
        c.CustomerRouteWaypointFee = waypointFee(x.CustomerRouteWaypointFee);
        return c;
    }

    MainExpenseGroup mainGroupLite(MainExpenseGroup x) {
        if (x == null) {
            return null;
        }
        MainExpenseGroup c = shallow(x);
        c.User = user(x.User);
        return c;
    }

    ExpenseGroup groupLite(ExpenseGroup x) {
        if (x == null) {
            return null;
        }
        ExpenseGroup c = shallow(x);
        c.User = user(x.User);
        c.EntrustUser = user(x.EntrustUser);
        return c;
    }

    DriverTask driverTask(DriverTask x) {
        if (x == null) {
            return null;
        }
        DriverTask c = shallow(x);
        c.User = user(x.User);
        c.Order = order(x.Order);
        c.OrderExpense = orderExpense(x.OrderExpense);
        c.Truck = truck(x.Truck);
        c.CompletedBy = user(x.CompletedBy);
        c.VerifiedBy = user(x.VerifiedBy);
        c.MainExpenseGroup = mainGroupLite(x.MainExpenseGroup);
        c.ExpenseGroup = groupLite(x.ExpenseGroup);
        c.ExpenseGroupDetail = shallow(x.ExpenseGroupDetail);
        c.DriverTaskWaypoints = map(waypointsOf(x), this::taskWaypoint);
        c.DriverTaskPositionHistories = new ArrayList<>();
        return c;
    }

    DriverTaskContainer container(DriverTaskContainer x) {
        DriverTaskContainer c = shallow(x);
        c.ContainerType = shallow(x.ContainerType);
        c.DriverTask = shallow(x.DriverTask);
        c.isChanged = false;
        return c;
    }

    // ---------------------------------------------------------------- money

    MainExpenseGroup mainGroup(MainExpenseGroup x) {
        if (x == null) {
            return null;
        }
        MainExpenseGroup c = mainGroupLite(x);
        c.ExpenseGroups = map(x.ExpenseGroups, g -> {
            ExpenseGroup group = groupLite(g);
            group.ExpenseGroupDetails = map(g.ExpenseGroupDetails, d -> {
                ExpenseGroupDetail detail = shallow(d);
                detail.OrderExpense = orderExpense(d.OrderExpense);
                return detail;
            });
            return group;
        });
        return c;
    }

    ExpenseLoan loan(ExpenseLoan x) {
        ExpenseLoan c = shallow(x);
        c.User = user(x.User);
        c.MainExpenseGroup = mainGroupLite(x.MainExpenseGroup);
        c.DriverTask = shallow(x.DriverTask);
        c.ExpenseLoanPayments = map(x.ExpenseLoanPayments, p -> {
            ExpenseLoanPayment copy = shallow(p);
            copy.User = user(p.User);
            return copy;
        });
        return c;
    }

    ExpenseLoanPayment payment(ExpenseLoanPayment x) {
        ExpenseLoanPayment c = shallow(x);
        c.User = user(x.User);
        if (x.ExpenseLoan != null) {
            c.ExpenseLoan = shallow(x.ExpenseLoan);
            c.ExpenseLoan.User = user(x.ExpenseLoan.User);
            c.ExpenseLoan.MainExpenseGroup = mainGroupLite(x.ExpenseLoan.MainExpenseGroup);
        }
        return c;
    }

    UserNotification notification(UserNotification x) {
        UserNotification c = shallow(x);
        c.User = user(x.User);
        return c;
    }

    // ---------------------------------------------------------------- document fees

    OrderDocumentFeeDetail feeDetail(OrderDocumentFeeDetail x) {
        OrderDocumentFeeDetail c = shallow(x);
        if (x.OrderDocumentFee != null) {
            OrderDocumentFee fee = shallow(x.OrderDocumentFee);
            fee.User = user(x.OrderDocumentFee.User);
            fee.VerifiedBy = user(x.OrderDocumentFee.VerifiedBy);
            fee.Order = shallow(x.OrderDocumentFee.Order);
            c.OrderDocumentFee = fee;
        }
        c.OrderDocument = document(x.OrderDocument, true);
        c.OrderDocumentFeeAdditionals = map(x.OrderDocumentFeeAdditionals, a -> {
            OrderDocumentFeeAdditional copy = shallow(a);
            copy.FeeType = shallow(a.FeeType);
            TitanStore.Content content = store.contents.get("OrderDocumentFeeAdditional/" + a.OrderDocumentFeeAdditionalId);
            if (content != null) {
                copy.DocumentContentString64 = Base64.getEncoder().encodeToString(content.bytes);
                copy.MimeType = content.mimeType;
            }
            return copy;
        });
        return c;
    }

    // ---------------------------------------------------------------- grids

    /**
     * Filters, sorts and pages a built list the way the API's grids do: search matches any text
     * of the item or its nested objects (case-insensitive); order is a field name or dotted path
     * ("TaskDate", "Order.OrderDate"), optionally followed by " desc", and a name the item lacks
     * is looked up in its nested objects ("OrderExpenseDate"); page is 1-based (0 reads as 1) and
     * max is the page size (0 or less: everything).
     */
    static <T> List<T> grid(List<T> items, String search, String order, int page, int max) {
        List<T> list = new ArrayList<>();
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        for (T item : items) {
            if (needle.isEmpty() || containsText(item, needle, 4, Collections.newSetFromMap(new IdentityHashMap<>()))) {
                list.add(item);
            }
        }
        if (order != null && !order.trim().isEmpty()) {
            String[] parts = order.trim().split("\\s+");
            String path = parts[0];
            boolean desc = parts.length > 1 && parts[parts.length - 1].equalsIgnoreCase("desc");
            // Nulls go last in both directions.
            list.sort((a, b) -> {
                Object va = valueAt(a, path);
                Object vb = valueAt(b, path);
                int result = compareValues(va, vb);
                return desc && va != null && vb != null ? -result : result;
            });
        }
        int size = max <= 0 ? list.size() : max;
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null && b == null) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        if (a instanceof Enum && b instanceof Enum) {
            return ((Enum) a).name().compareTo(((Enum) b).name());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** The value at a dotted path; a first name the object lacks is searched in nested objects. */
    static Object valueAt(Object root, String path) {
        String[] names = path.split("\\.");
        Object current = root;
        for (int i = 0; i < names.length && current != null; i++) {
            Field field = publicField(current.getClass(), names[i]);
            if (field == null && i == 0) {
                return findNested(root, names, 3);
            }
            if (field == null) {
                return null;
            }
            current = read(field, current);
        }
        return current;
    }

    private static Object findNested(Object object, String[] names, int depth) {
        if (object == null || depth == 0) {
            return null;
        }
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !isEntity(field.getType())) {
                continue;
            }
            Object nested = read(field, object);
            if (nested == null) {
                continue;
            }
            if (publicField(nested.getClass(), names[0]) != null) {
                return valueAt(nested, String.join(".", names));
            }
        }
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !isEntity(field.getType())) {
                continue;
            }
            Object found = findNested(read(field, object), names, depth - 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean containsText(Object object, String needle, int depth, Set<Object> seen) {
        if (object == null || depth < 0 || !seen.add(object)) {
            return false;
        }
        if (object instanceof String) {
            return ((String) object).toLowerCase(Locale.ROOT).contains(needle);
        }
        if (object instanceof Enum) {
            return ((Enum<?>) object).name().toLowerCase(Locale.ROOT).contains(needle);
        }
        if (object instanceof List) {
            for (Object element : (List<?>) object) {
                if (containsText(element, needle, depth - 1, seen)) {
                    return true;
                }
            }
            return false;
        }
        if (!isEntity(object.getClass())) {
            return false;
        }
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == String.class || t.isEnum() || List.class.isAssignableFrom(t) || isEntity(t)) {
                if (containsText(read(field, object), needle, t == String.class || t.isEnum() ? depth : depth - 1, seen)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isEntity(Class<?> type) {
        return type.getName().startsWith("biz.fendalio.titan.common.entity.") && !type.isEnum();
    }

    private static Field publicField(Class<?> type, String name) {
        for (Field field : type.getFields()) {
            if (field.getName().equalsIgnoreCase(name) && !Modifier.isStatic(field.getModifiers())) {
                return field;
            }
        }
        return null;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
