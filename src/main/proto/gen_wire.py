#!/usr/bin/env python3
"""Generates Java for the Wire messages and enums of a proto2 schema, in the form the Wire compiler
2.2.0 writes for com.squareup.wire:wire-runtime 2.2.0 (Message, Message.Builder, ProtoAdapter,
WireEnum; maps through ProtoAdapter.newMapAdapter).

The Wire compiler 2.2.0 itself is not on Maven Central (2.1.2 is, but it has no map fields), so this
script stands in for it. It reads the subset of proto2 the schema uses: package, option java_package,
message, enum, optional/required/repeated fields, map<K, V> fields, nested types and // comments.
A `// @setters` comment line right before a message also gives its Builder a setFooBar(...) method
for every field (the form the callers of those messages use), and a trailing `// @alias fooBar` on a
field line gives the Builder one more method of that name for the field. A `// @handwritten ...` comment line
right before a top-level type marks one whose Java is written by hand: it is in the schema so that
the other types can name it, and no file is written for it.

usage: python3 gen_wire.py SCHEMA.proto OUT_DIR [--skip Name,Name,...]
Types named with --skip (or already present as hand-written files the caller lists) are not written.
"""
import os
import re
import sys

SCALARS = {
    'string': ('String', 'STRING', '""'),
    'int32': ('Integer', 'INT32', '0'),
    'uint32': ('Integer', 'UINT32', '0'),
    'sint32': ('Integer', 'SINT32', '0'),
    'fixed32': ('Integer', 'FIXED32', '0'),
    'sfixed32': ('Integer', 'SFIXED32', '0'),
    'int64': ('Long', 'INT64', '0L'),
    'uint64': ('Long', 'UINT64', '0L'),
    'sint64': ('Long', 'SINT64', '0L'),
    'fixed64': ('Long', 'FIXED64', '0L'),
    'sfixed64': ('Long', 'SFIXED64', '0L'),
    'bool': ('Boolean', 'BOOL', 'false'),
    'float': ('Float', 'FLOAT', '0.0f'),
    'double': ('Double', 'DOUBLE', '0.0d'),
    'bytes': ('ByteString', 'BYTES', 'ByteString.EMPTY'),
}
KEYWORDS = set('''abstract assert boolean break byte case catch char class const continue default do double
else enum extends final finally float for goto if implements import instanceof int interface long native
new package private protected public return short static strictfp super switch synchronized this throw
throws transient try void volatile while true false null'''.split())


class Field:
    def __init__(self, label, type_, name, tag, key_type=None):
        self.label = label          # optional, required, repeated, map
        self.type = type_           # proto type name (value type for maps)
        self.key_type = key_type
        self.name = name
        self.tag = tag
        self.java = name + '_' if name in KEYWORDS else name
        self.aliases = []
        # the field as equals, hashCode and toString name it: `this.` where a local shares the name
        self.own = 'this.' + self.java if self.java in ('result', 'builder', 'o', 'other') else self.java


class Type:
    def __init__(self, kind, name, parent):
        self.kind = kind            # message or enum
        self.name = name
        self.parent = parent
        self.fields = []
        self.constants = []         # (name, value) for enums
        self.nested = []
        self.setters = False
        self.handwritten = False

    @property
    def path(self):
        return (self.parent.path + '.' if self.parent else '') + self.name


def parse(text):
    text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
    package = java_package = None
    roots = []
    stack = []
    pending_setters = False
    pending_hand = False
    for raw in text.split('\n'):
        line = raw.strip()
        if line.startswith('//'):
            if line[2:].strip() == '@setters':
                pending_setters = True
            if line[2:].strip().startswith('@handwritten'):
                pending_hand = True
            continue
        comment = line.split('//', 1)[1] if '//' in line else ''
        line = line.split('//')[0].strip()
        aliases = re.findall(r'\w+', comment.split('@alias', 1)[1]) if '@alias' in comment else []
        if not line:
            continue
        m = re.match(r'^package\s+([\w.]+)\s*;$', line)
        if m:
            package = m.group(1)
            continue
        m = re.match(r'^option\s+java_package\s*=\s*"([\w.]+)"\s*;$', line)
        if m:
            java_package = m.group(1)
            continue
        if re.match(r'^(syntax|option|import)\b', line):
            continue
        m = re.match(r'^(message|enum)\s+(\w+)\s*\{$', line)
        if m:
            t = Type(m.group(1), m.group(2), stack[-1] if stack else None)
            if t.kind == 'message':
                t.setters = pending_setters
            t.handwritten = pending_hand and not stack
            pending_setters = pending_hand = False
            (stack[-1].nested if stack else roots).append(t)
            stack.append(t)
            continue
        if line == '}':
            stack.pop()
            continue
        cur = stack[-1]
        if cur.kind == 'enum':
            m = re.match(r'^(\w+)\s*=\s*(-?\d+)\s*;$', line)
            if not m:
                raise SystemExit('bad enum line: ' + raw)
            cur.constants.append((m.group(1), int(m.group(2))))
            continue
        m = re.match(r'^map\s*<\s*([\w.]+)\s*,\s*([\w.]+)\s*>\s+(\w+)\s*=\s*(\d+)\s*;$', line)
        if m:
            cur.fields.append(Field('map', m.group(2), m.group(3), int(m.group(4)), m.group(1)))
            cur.fields[-1].aliases = aliases
            continue
        m = re.match(r'^(optional|required|repeated)\s+([\w.]+)\s+(\w+)\s*=\s*(\d+)\s*;$', line)
        if m:
            cur.fields.append(Field(m.group(1), m.group(2), m.group(3), int(m.group(4))))
            cur.fields[-1].aliases = aliases
            continue
        raise SystemExit('cannot read line: ' + raw)
    return package, java_package, roots


class Gen:
    def __init__(self, java_package, roots):
        self.pkg = java_package
        self.roots = roots
        self.types = {}
        for r in roots:
            self._index(r)

    def _index(self, t):
        self.types[t.path] = t
        for n in t.nested:
            self._index(n)

    def resolve(self, name, scope):
        """Proto name lookup: innermost scope outwards."""
        name = name.lstrip('.')
        s = scope
        while s is not None:
            cand = s.path + '.' + name
            if cand in self.types:
                return self.types[cand]
            s = s.parent
        if name in self.types:
            return self.types[name]
        raise SystemExit('unknown type %s in %s' % (name, scope.path))

    # ---- names as Java sees them from inside the top-level class `top`
    def jref(self, t, top):
        root = t.path.split('.')[0]
        if root == top.name:
            return t.path
        if root in self.nested_names(top) or root in ('Builder', 'ProtoAdapter', 'ByteString', 'List', 'Map',
                                                     'String', 'Integer', 'Long', 'Boolean', 'Float', 'Double',
                                                     'Object', 'Override', 'StringBuilder', 'IOException',
                                                     'FieldEncoding', 'ProtoReader', 'ProtoWriter', 'WireField',
                                                     'WireEnum', 'Internal'):
            return self.pkg + '.' + t.path
        return t.path

    def nested_names(self, top):
        out = set()
        def walk(t):
            for n in t.nested:
                out.add(n.name)
                walk(n)
        walk(top)
        return out

    def binary(self, t):
        return self.pkg + '.' + t.path.replace('.', '$')

    def ftype(self, f, scope, top):
        """(java element type, adapter expression, adapter string, default literal or None, enum?)"""
        if f.type in SCALARS:
            j, a, d = SCALARS[f.type]
            return j, 'ProtoAdapter.' + a, 'com.squareup.wire.ProtoAdapter#' + a, d, False, False
        t = self.resolve(f.type, scope)
        r = self.jref(t, top)
        if t.kind == 'enum':
            return r, r + '.ADAPTER', self.binary(t) + '#ADAPTER', r + '.' + t.constants[0][0], True, False
        return r, r + '.ADAPTER', self.binary(t) + '#ADAPTER', None, False, True

    def key(self, f, scope, top):
        g = Field('optional', f.key_type, f.name, f.tag)
        return self.ftype(g, scope, top)

    def jfull(self, f, scope, top):
        j = self.ftype(f, scope, top)[0]
        if f.label == 'repeated':
            return 'List<%s>' % j
        if f.label == 'map':
            return 'Map<%s, %s>' % (self.key(f, scope, top)[0], j)
        return j

    # ---- output
    def file(self, top, source):
        body = self.type_(top, top, '', True)
        head = ['// Code generated by gen_wire.py (Wire compiler 2.2.0 form), do not edit.',
                '// Source file: %s' % source,
                'package %s;' % self.pkg, '']
        imports = ['com.squareup.wire.FieldEncoding', 'com.squareup.wire.ProtoAdapter',
                   'com.squareup.wire.ProtoReader', 'com.squareup.wire.ProtoWriter', 'com.squareup.wire.WireEnum',
                   'com.squareup.wire.WireField', 'com.squareup.wire.internal.Internal', 'java.io.IOException',
                   'java.lang.Boolean', 'java.lang.Double', 'java.lang.Float', 'java.lang.Integer', 'java.lang.Long',
                   'java.lang.Object', 'java.lang.Override', 'java.lang.String', 'java.lang.StringBuilder',
                   'java.util.List', 'java.util.Map', 'okio.ByteString']
        text = '\n'.join(body)
        used = []
        for imp in imports:
            simple = imp.rsplit('.', 1)[1]
            if re.search(r'(?<![\w.])' + simple + r'\b', text) and simple not in self.nested_names(top) \
                    and simple != top.name and simple not in self.types:
                used.append(imp)
        return '\n'.join(head + ['import %s;' % i for i in used] + [''] + body) + '\n'

    def type_(self, t, top, ind, is_top):
        if t.kind == 'enum':
            return self.enum(t, ind, is_top)
        return self.message(t, top, ind, is_top)

    def enum(self, t, ind, is_top):
        n = t.name
        o = ['%spublic enum %s implements WireEnum {' % (ind, n)]
        for i, (c, v) in enumerate(t.constants):
            o.append('%s  %s(%d)%s' % (ind, c, v, ';' if i == len(t.constants) - 1 else ','))
            if i != len(t.constants) - 1:
                o.append('')
        o += ['', '%s  public static final ProtoAdapter<%s> ADAPTER = ProtoAdapter.newEnumAdapter(%s.class);' % (ind, n, n),
              '', '%s  private final int value;' % ind, '',
              '%s  %s(int value) {' % (ind, n), '%s    this.value = value;' % ind, '%s  }' % ind, '',
              '%s  /**' % ind, '%s   * Return the constant for {@code value} or null.' % ind, '%s   */' % ind,
              '%s  public static %s fromValue(int value) {' % (ind, n), '%s    switch (value) {' % ind]
        seen = set()
        for c, v in t.constants:
            if v in seen:
                continue
            seen.add(v)
            o.append('%s      case %d: return %s;' % (ind, v, c))
        o += ['%s      default: return null;' % ind, '%s    }' % ind, '%s  }' % ind, '',
              '%s  @Override' % ind, '%s  public int getValue() {' % ind, '%s    return value;' % ind,
              '%s  }' % ind, '%s}' % ind]
        return o

    def message(self, t, top, ind, is_top):
        n = t.name
        i1, i2, i3, i4 = ind + '  ', ind + '    ', ind + '      ', ind + '        '
        fs = sorted(t.fields, key=lambda f: f.tag)
        if len(set(f.tag for f in fs)) != len(fs) or len(set(f.name for f in fs)) != len(fs):
            raise SystemExit('duplicate field tag or name in ' + t.path)
        info = {f.name: self.ftype(f, t, top) for f in fs}
        full = {f.name: self.jfull(f, t, top) for f in fs}
        o = ['%spublic %sfinal class %s extends com.squareup.wire.Message<%s, %s.Builder> {'
             % (ind, '' if is_top else 'static ', n, n, n),
             '%spublic static final ProtoAdapter<%s> ADAPTER = new ProtoAdapter_%s();' % (i1, n, n), '',
             '%sprivate static final long serialVersionUID = 0L;' % i1, '']
        for f in fs:
            j, a, s, d, e, msg = info[f.name]
            if f.label in ('optional', 'required') and d is not None:
                o += ['%spublic static final %s DEFAULT_%s = %s;' % (i1, j, f.name.upper(), d), '']
        for f in fs:
            j, a, s, d, e, msg = info[f.name]
            o.append('%s@WireField(' % i1)
            o.append('%s    tag = %d,' % (i1, f.tag))
            if f.label == 'map':
                o.append('%s    keyAdapter = "%s",' % (i1, self.key(f, t, top)[2]))
            lab = {'required': 'REQUIRED', 'repeated': 'REPEATED'}.get(f.label)
            o.append('%s    adapter = "%s"%s' % (i1, s, ',' if lab else ''))
            if lab:
                o.append('%s    label = WireField.Label.%s' % (i1, lab))
            o += ['%s)' % i1, '%spublic final %s %s;' % (i1, full[f.name], f.java), '']
        params = ', '.join('%s %s' % (full[f.name], f.java) for f in fs)
        args = ', '.join(f.java for f in fs)
        o += ['%spublic %s(%s) {' % (i1, n, params),
              '%sthis(%sByteString.EMPTY);' % (i2, args + ', ' if args else ''), '%s}' % i1, '',
              '%spublic %s(%sByteString unknownFields) {' % (i1, n, params + ', ' if params else ''),
              '%ssuper(ADAPTER, unknownFields);' % i2]
        for f in fs:
            if f.label in ('repeated', 'map'):
                o.append('%sthis.%s = Internal.immutableCopyOf("%s", %s);' % (i2, f.java, f.java, f.java))
            else:
                o.append('%sthis.%s = %s;' % (i2, f.java, f.java))
        o += ['%s}' % i1, '', '%s@Override' % i1, '%spublic Builder newBuilder() {' % i1,
              '%sBuilder builder = new Builder();' % i2]
        for f in fs:
            if f.label in ('repeated', 'map'):
                o.append('%sbuilder.%s = Internal.copyOf("%s", %s);' % (i2, f.java, f.java, f.java))
            else:
                o.append('%sbuilder.%s = %s;' % (i2, f.java, f.java))
        o += ['%sbuilder.addUnknownFields(unknownFields());' % i2, '%sreturn builder;' % i2, '%s}' % i1, '']
        # equals
        o += ['%s@Override' % i1, '%spublic boolean equals(Object other) {' % i1,
              '%sif (other == this) return true;' % i2,
              '%sif (!(other instanceof %s)) return false;' % (i2, n)]
        if fs:
            o.append('%s%s o = (%s) other;' % (i2, n, n))
            o.append('%sreturn unknownFields().equals(o.unknownFields())' % i2)
            for k, f in enumerate(fs):
                end = ';' if k == len(fs) - 1 else ''
                if f.label in ('repeated', 'map'):
                    o.append('%s    && %s.equals(o.%s)%s' % (i2, f.own, f.java, end))
                else:
                    o.append('%s    && Internal.equals(%s, o.%s)%s' % (i2, f.own, f.java, end))
        else:
            o.append('%sreturn unknownFields().equals(((%s) other).unknownFields());' % (i2, n))
        o += ['%s}' % i1, '']
        # hashCode
        o += ['%s@Override' % i1, '%spublic int hashCode() {' % i1]
        if fs:
            o += ['%sint result = super.hashCode;' % i2, '%sif (result == 0) {' % i2,
                  '%sresult = unknownFields().hashCode();' % i3]
            for f in fs:
                if f.label in ('repeated', 'map'):
                    o.append('%sresult = result * 37 + %s.hashCode();' % (i3, f.own))
                else:
                    o.append('%sresult = result * 37 + (%s != null ? %s.hashCode() : 0);' % (i3, f.own, f.own))
            o += ['%ssuper.hashCode = result;' % i3, '%s}' % i2, '%sreturn result;' % i2]
        else:
            o.append('%sreturn unknownFields().hashCode();' % i2)
        o += ['%s}' % i1, '']
        # toString
        o += ['%s@Override' % i1, '%spublic String toString() {' % i1,
              '%sStringBuilder builder = new StringBuilder();' % i2]
        for f in fs:
            if f.label in ('repeated', 'map'):
                o.append('%sif (!%s.isEmpty()) builder.append(", %s=").append(%s);' % (i2, f.own, f.name, f.own))
            else:
                o.append('%sif (%s != null) builder.append(", %s=").append(%s);' % (i2, f.own, f.name, f.own))
        o += ['%sreturn builder.replace(0, 2, "%s{").append(\'}\').toString();' % (i2, n), '%s}' % i1, '']
        # Builder
        o.append('%spublic static final class Builder extends com.squareup.wire.Message.Builder<%s, Builder> {' % (i1, n))
        for f in fs:
            o += ['%spublic %s %s;' % (i2, full[f.name], f.java), '']
        o.append('%spublic Builder() {' % i2)
        for f in fs:
            if f.label == 'repeated':
                o.append('%s%s = Internal.newMutableList();' % (i3, f.java))
            elif f.label == 'map':
                o.append('%s%s = Internal.newMutableMap();' % (i3, f.java))
        o += ['%s}' % i2, '']
        for f in fs:
            o.append('%spublic Builder %s(%s %s) {' % (i2, f.java, full[f.name], f.java))
            if f.label in ('repeated', 'map'):
                o.append('%sInternal.checkElementsNotNull(%s);' % (i3, f.java))
            o += ['%sthis.%s = %s;' % (i3, f.java, f.java), '%sreturn this;' % i3, '%s}' % i2, '']
        for f in fs:
            names = list(f.aliases)
            if t.setters:
                names.append('set' + ''.join(p[:1].upper() + p[1:] for p in f.name.split('_') if p))
            for alias in names:
                o += ['%spublic Builder %s(%s %s) {' % (i2, alias, full[f.name], f.java),
                      '%sreturn %s(%s);' % (i3, f.java, f.java), '%s}' % i2, '']
        o += ['%s@Override' % i2, '%spublic %s build() {' % (i2, n)]
        req = [f for f in fs if f.label == 'required']
        if req:
            cond = ' || '.join('%s == null' % f.java for f in req)
            names = ', '.join('%s, "%s"' % (f.java, f.name) for f in req)
            o += ['%sif (%s) {' % (i3, cond),
                  '%sthrow Internal.missingRequiredFields(%s);' % (i4, names), '%s}' % i3]
        o += ['%sreturn new %s(%ssuper.buildUnknownFields());' % (i3, n, args + ', ' if args else ''),
              '%s}' % i2, '%s}' % i1, '']
        for nt in t.nested:
            o += self.type_(nt, top, i1, False)
            o.append('')
        # adapter
        o += ['%sprivate static final class ProtoAdapter_%s extends ProtoAdapter<%s> {' % (i1, n, n)]
        maps = [f for f in fs if f.label == 'map']
        for f in maps:
            kj, ka = self.key(f, t, top)[:2]
            j, a = info[f.name][:2]
            o.append('%sprivate final ProtoAdapter<Map<%s, %s>> %sAdapter = ProtoAdapter.newMapAdapter(%s, %s);'
                     % (i2, kj, j, f.java, ka, a))
        if maps:
            o.append('')
        o += ['%sProtoAdapter_%s() {' % (i2, n),
              '%ssuper(FieldEncoding.LENGTH_DELIMITED, %s.class);' % (i3, n), '%s}' % i2, '',
              '%s@Override' % i2, '%spublic int encodedSize(%s value) {' % (i2, n)]

        def adapter(f):
            a = info[f.name][1]
            if f.label == 'repeated':
                return a + '.asRepeated()'
            if f.label == 'map':
                return f.java + 'Adapter'
            return a
        parts = []
        for f in fs:
            if f.label in ('optional',):
                parts.append('(value.%s != null ? %s.encodedSizeWithTag(%d, value.%s) : 0)'
                             % (f.java, adapter(f), f.tag, f.java))
            else:
                parts.append('%s.encodedSizeWithTag(%d, value.%s)' % (adapter(f), f.tag, f.java))
        parts.append('value.unknownFields().size()')
        o.append('%sreturn %s;' % (i3, ('\n%s    + ' % i3).join(parts)))
        o += ['%s}' % i2, '', '%s@Override' % i2,
              '%spublic void encode(ProtoWriter writer, %s value) throws IOException {' % (i2, n)]
        for f in fs:
            if f.label == 'optional':
                o.append('%sif (value.%s != null) %s.encodeWithTag(writer, %d, value.%s);'
                         % (i3, f.java, adapter(f), f.tag, f.java))
            else:
                o.append('%s%s.encodeWithTag(writer, %d, value.%s);' % (i3, adapter(f), f.tag, f.java))
        o += ['%swriter.writeBytes(value.unknownFields());' % i3, '%s}' % i2, '',
              '%s@Override' % i2, '%spublic %s decode(ProtoReader reader) throws IOException {' % (i2, n),
              '%sBuilder builder = new Builder();' % i3, '%slong token = reader.beginMessage();' % i3,
              '%sfor (int tag; (tag = reader.nextTag()) != -1;) {' % i3, '%s  switch (tag) {' % i3]
        i5 = i3 + '    '
        for f in fs:
            j, a, s, d, e, msg = info[f.name]
            if f.label == 'repeated':
                call = 'builder.%s.add(%s.decode(reader));' % (f.java, a)
            elif f.label == 'map':
                call = 'builder.%s.putAll(%sAdapter.decode(reader));' % (f.java, f.java)
            else:
                call = 'builder.%s(%s.decode(reader));' % (f.java, a)
            if e and f.label != 'map':
                o += ['%scase %d: {' % (i5, f.tag), '%s  try {' % i5, '%s    %s' % (i5, call),
                      '%s  } catch (ProtoAdapter.EnumConstantNotFoundException e) {' % i5,
                      '%s    builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);' % i5,
                      '%s  }' % i5, '%s  break;' % i5, '%s}' % i5]
            else:
                o.append('%scase %d: %s break;' % (i5, f.tag, call))
        o += ['%sdefault: {' % i5,
              '%s  FieldEncoding fieldEncoding = reader.peekFieldEncoding();' % i5,
              '%s  Object value = fieldEncoding.rawProtoAdapter().decode(reader);' % i5,
              '%s  builder.addUnknownField(tag, fieldEncoding, value);' % i5, '%s}' % i5,
              '%s  }' % i3, '%s}' % i3, '%sreader.endMessage(token);' % i3, '%sreturn builder.build();' % i3,
              '%s}' % i2, '', '%s@Override' % i2, '%spublic %s redact(%s value) {' % (i2, n, n),
              '%sBuilder builder = value.newBuilder();' % i3]
        for f in fs:
            j, a, s, d, e, msg = info[f.name]
            if not msg:
                continue
            if f.label in ('repeated', 'map'):
                o.append('%sInternal.redactElements(builder.%s, %s);' % (i3, f.java, a))
            else:
                o.append('%sif (builder.%s != null) builder.%s = %s.redact(builder.%s);' % (i3, f.java, f.java, a, f.java))
        o += ['%sbuilder.clearUnknownFields();' % i3, '%sreturn builder.build();' % i3, '%s}' % i2, '%s}' % i1]
        o.append('%s}' % ind)
        return o


def main():
    schema, out = sys.argv[1], sys.argv[2]
    skip = set()
    if '--skip' in sys.argv:
        skip = set(sys.argv[sys.argv.index('--skip') + 1].split(','))
    package, java_package, roots = parse(open(schema).read())
    g = Gen(java_package, roots)
    d = os.path.join(out, *java_package.split('.'))
    os.makedirs(d, exist_ok=True)
    n = 0
    for t in roots:
        if t.name in skip or t.handwritten:
            continue
        with open(os.path.join(d, t.name + '.java'), 'w') as fh:
            fh.write(g.file(t, os.path.basename(schema)))
        n += 1
    sys.stderr.write('%d files written to %s\n' % (n, d))


if __name__ == '__main__':
    main()
